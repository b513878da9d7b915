package studio.tornevel.icons.core;

/** A resource pack that registers at least one icon font. */
public final class Pack {

    private final String id;
    private final String title;
    private final boolean fromServer;

    public Pack(String id, String title, boolean fromServer) {
        this.id = id;
        // A null or empty title falls back to the id, so title() is never null or empty unless the
        // id is.
        this.title = title == null || title.isEmpty() ? id : title;
        this.fromServer = fromServer;
    }

    /** The id as the game knows it, e.g. {@code file/pack.zip}. */
    public String id() {
        return id;
    }

    /** Human readable name, falling back to the id. */
    public String title() {
        return title;
    }

    /** Whether the pack comes from a server or world source. */
    public boolean fromServer() {
        return fromServer;
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests on the id alone. Title and fromServer are ignored, so two packs with one
        // id are equal.
        return other instanceof Pack && ((Pack) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
