package pages;

/** A page of an open issue. */
public class Page {
}
