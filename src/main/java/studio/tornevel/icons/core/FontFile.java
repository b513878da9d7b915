package studio.tornevel.icons.core;

/** One font definition file (assets/&lt;namespace&gt;/font/*.json), as raw input. */
public final class FontFile {

    private final String font;
    private final Pack pack;
    private final String json;

    /**
     * Stores the values exactly as given. Nothing is checked or parsed here, so any font, pack or
     * JSON text the caller passes is kept.
     */
    public FontFile(String font, Pack pack, String json) {
        this.font = font;
        this.pack = pack;
        this.json = json;
    }

    /** {@code namespace:path}, e.g. {@code server_icon:icons/blocks} */
    public String font() {
        return font;
    }

    public Pack pack() {
        return pack;
    }

    /** The raw JSON text of the file. */
    public String json() {
        return json;
    }
}
