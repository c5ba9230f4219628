package mappers;

import java.util.List;

/** Maps a list of loaded items to what a screen shows. */
public interface ListMapper {
    Object map(List list);
}
