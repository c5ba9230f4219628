package utils;

import java.util.Map;

/** Fills a text's placeholders. */
public final class TextTemplate {
    private TextTemplate() {
    }

    /** The template with each key of values replaced by its value. */
    public static String fill(String template, Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            template = template.replace(entry.getKey(), entry.getValue());
        }
        return template;
    }
}
