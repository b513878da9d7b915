/*
 * Builds and runs a glyph browser window. init centres a panel on the screen, builds the header,
 * search, pack chips, grid and footer buttons, and takes one scan from the host the first time it
 * runs for an instance. Search edits and pack picks both go through refresh, which refilters the
 * scan, hands the result to the grid and rebuilds the chip rows. render draws the chrome, the
 * child widgets, an empty-state message, a status line and a button tooltip. Clicks go to the
 * search field first, then the buttons, chips and grid. The active pack and the search text are
 * static, so they outlive any one instance.
 */
package studio.tornevel.icons.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.lwjgl.glfw.GLFW;

import studio.tornevel.icons.core.Glyph;
import studio.tornevel.icons.core.Pack;
import studio.tornevel.icons.core.Plural;
import studio.tornevel.icons.core.Scan;

/**
 * The screen proper. A window with a header (title, a refresh and a close button), a search
 * field, a pack bar, the icon grid and a footer. It owns its own filtering; the host feeds
 * it a {@link Scan}.
 */
public final class IconsUi {

    /**
     * Upper limits on the panel size; init also applies lower limits of 260 by 180, which can make
     * the panel wider than a very small screen.
     */
    private static final int MAX_PANEL_WIDTH = 820;
    private static final int MAX_PANEL_HEIGHT = 500;
    private static final int OUTER_MARGIN = 10;
    private static final int PADDING = 10;
    private static final int GAP = 8;
    private static final int PANEL_RADIUS = 5;

    private static final int HEADER_HEIGHT = 28;
    private static final int FOOTER_HEIGHT = 30;
    private static final int ROW_HEIGHT = 18;
    private static final int CHIP_HEIGHT = 18;

    /**
     * How long a message set by say stays on the status line before drawStatus goes back to its
     * idle text.
     */
    private static final long NOTICE_MILLIS = 4_000L;

    /**
     * Pack id that means no pack filter; it is also the id of the first chip that chips builds.
     */
    private static final String ALL = "@all";
    /**
     * Joins the fields of every status line and copy message.
     */
    private static final String SEPARATOR = "   \u00b7   ";
    private static final String TITLE_MARK = "tornevel";
    private static final String TITLE_REST = "icons";

    /** Filters survive closing and reopening the screen. */
    private static String activePack = ALL;
    /**
     * The search listener keeps this in step with the field, and buildSearch writes it back into
     * the field on each init.
     */
    private static String searchText = "";

    private final Host host;
    /**
     * Stays empty until init runs the first scan; after that, rescan replaces it.
     */
    private Scan scan = Scan.empty();
    /**
     * Keeps a later init, such as one after a resize, from scanning again; only the refresh button
     * rescans after that.
     */
    private boolean scanned;
    /**
     * Result of the last filter; the grid, copyAll, drawEmpty and drawStatus all read it.
     */
    private List<Glyph> shown = Collections.emptyList();

    private final TextField search;
    private final ChipBar packs;
    private final IconGrid grid;

    private final List<Button> buttons = new ArrayList<>();
    /**
     * These stay null until init builds them; refresh checks clearButton for that reason.
     */
    private Button clearButton;
    private Button refreshButton;
    private Button closeButton;

    private int screenWidth;
    private int screenHeight;

    /**
     * Panel corners in screen pixels, recomputed on every init and read by drawing and by the
     * button layout.
     */
    private int panelX0;
    private int panelY0;
    private int panelX1;
    private int panelY1;
    /**
     * Top of the search row; drawChrome draws the search well at this height.
     */
    private int searchY0;
    /**
     * Bounds of the grid well; the grid widget itself sits 4 px inside them.
     */
    private int gridX0;
    private int gridY0;
    private int gridX1;
    private int gridY1;

    /**
     * Last message from say, with its time, so drawStatus can let it expire.
     */
    private String notice;
    private long noticeAt;

    public IconsUi(Host host) {
        this.host = host;

        // Each edit stores the text in the shared static and refilters at once.
        this.search = new TextField(host, new TextField.Listener() {
            @Override
            public void changed(String value) {
                searchText = value;
                refresh();
            }
        });
        this.packs = new ChipBar(new ChipBar.Listener() {
            @Override
            public void selected(String id) {
                // Picking a chip changes the filter and drops any notice, so the status line
                // describes the new view right away.
                activePack = id;
                notice = null;
                refresh();
            }
        });
        this.grid = new IconGrid(new IconGrid.Listener() {
            @Override
            public void copy(Glyph glyph, boolean escape) {
                // Passes copies to the outer method; the qualified call is needed because this
                // listener also has a copy method.
                IconsUi.this.copy(glyph, escape);
            }

            @Override
            public void selected(Glyph glyph) {
                // Clearing the notice lets drawStatus show the selected glyph right away.
                notice = null;
            }
        });
    }

    /**
     * Can run more than once. Each run recomputes the layout from the screen size and builds all
     * buttons again.
     */
    public void init(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;

        if (!scanned) {
            scan = host.scan();
            scanned = true;
        }

        // The size is clamped to the screen minus margins, capped above and floored below. A 1000
        // px wide screen gives min(980, 820) = 820. A 200 px wide screen gives max(260, 180) =
        // 260.
        int panelWidth = Math.max(260, Math.min(width - 2 * OUTER_MARGIN, MAX_PANEL_WIDTH));
        int panelHeight = Math.max(180, Math.min(height - 2 * OUTER_MARGIN, MAX_PANEL_HEIGHT));

        // Integer-centred. With the 200 px screen and 260 px panel, panelX0 = -30, so the panel
        // runs off both edges.
        panelX0 = (width - panelWidth) / 2;
        panelY0 = (height - panelHeight) / 2;
        panelX1 = panelX0 + panelWidth;
        panelY1 = panelY0 + panelHeight;

        int left = panelX0 + PADDING;
        int right = panelX1 - PADDING;
        // Content starts a gap below the header and ends 4 px above the footer.
        int top = panelY0 + HEADER_HEIGHT + GAP;
        int bottom = panelY1 - FOOTER_HEIGHT - 4;

        int innerWidth = right - left;

        // Cleared first because the header, search and footer builders each add their buttons to
        // this list.
        buttons.clear();
        buildHeader();

        searchY0 = top;
        buildSearch(left, searchY0, right);

        // The chip bar sits 6 px below the search row, and the grid starts one gap below the
        // chips.
        int chipsY0 = searchY0 + ROW_HEIGHT + 6;
        packs.setBounds(left, chipsY0, innerWidth, CHIP_HEIGHT);
        packs.setBackdrop(Theme.mix(Theme.SURFACE_TOP, Theme.SURFACE, 0.25f));
        packs.setSelected(activePack);

        gridX0 = left;
        gridY0 = chipsY0 + CHIP_HEIGHT + GAP;
        gridX1 = right;
        gridY1 = bottom;

        // Inset 4 px on each side inside the well, with at least 40 px each way so a cramped panel
        // still gives the grid a usable size.
        grid.setBounds(gridX0 + 4, gridY0 + 4, Math.max(40, gridX1 - gridX0 - 8), Math.max(40, gridY1 - gridY0 - 8));

        buildFooter(left, right, panelY1 - FOOTER_HEIGHT + 6);

        // Refilters against the scan and the restored static filters now that every widget has its
        // bounds.
        refresh();
        // Makes the next render call measureHeader and reveal the selected chip.
        firstFrame = true;
    }

    /**
     * True until the first frame after {@link #init} has been drawn; that frame settles the
     * text measurements.
     */
    private boolean firstFrame = true;

    /** The close and refresh buttons at the right of the header. */
    private void buildHeader() {
        // Header buttons are placed from right to left, starting from the padded right edge of the
        // panel.
        int right = panelX1 - PADDING;
        int y = panelY0 + 7;

        int x = right;
        x -= 16;
        closeButton = new Button(x, y, 16, 14, "\u2715", Button.Kind.GHOST, new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
        buttons.add(closeButton);

        String refreshLabel = host.tr("tornevel_icons.button.refresh");
        // Before text can be measured, the width is guessed at 6 px per character plus 14. A
        // 7-character label gives 56. measureHeader replaces this on the first frame.
        int refreshWidth = Math.max(30, refreshLabel.length() * 6 + 14);
        // Steps left past half a gap and the refresh width, so refresh ends just left of close.
        x -= GAP / 2 + refreshWidth;
        refreshButton = new Button(x, y, refreshWidth, 14, refreshLabel, Button.Kind.NORMAL,
                new Runnable() {
                    @Override
                    public void run() {
                        rescan();
                    }
                });
        refreshButton.setTooltip(host.tr("tornevel_icons.button.refresh.tip"));
        buttons.add(refreshButton);
    }

    /** The field and the clear button sharing one drawn well. */
    private void buildSearch(int left, int y, int right) {
        // The field stops about 30 px short of the right edge, which leaves room for the 14 px
        // clear button at right - 20 inside the same well.
        search.setBounds(left + 6, y + 2, Math.max(20, right - left - 30), 14);
        search.setMaxLength(64);
        search.setHint(host.tr("tornevel_icons.search.hint"));
        // Puts the shared search text back into the field that was just set up.
        search.setValueQuietly(searchText);

        clearButton = new Button(right - 20, y + 2, 14, 14,
                "\u2715", Button.Kind.GHOST, new Runnable() {
                    @Override
                    public void run() {
                        // Empties the field through setValue and then refocuses it, so the user
                        // can type again at once.
                        search.setValue("");
                        search.setFocused(true);
                    }
                });
        buttons.add(clearButton);
    }

    /** Close on the right, copy-the-list before it, the status line taking the rest. */
    private void buildFooter(int left, int right, int y) {
        // Half the inner width less the 5 px gap, clamped to between 26 and 104. An inner width of
        // 800 gives 397, which is capped to 104. An inner width of 100 gives 47.
        int buttonWidth = Math.min(104, Math.max(26, (right - left - 5) / 2));

        int x = right - buttonWidth;
        Button close = new Button(x, y, buttonWidth, 18, host.tr("tornevel_icons.button.close"),
                Button.Kind.NORMAL, new Runnable() {
                    @Override
                    public void run() {
                        host.close();
                    }
                });
        buttons.add(close);

        // The copy-list button sits 5 px to the left of close.
        x -= 5 + buttonWidth;
        exportButton = new Button(x, y, buttonWidth, 18, host.tr("tornevel_icons.button.copy_list"),
                Button.Kind.NORMAL, new Runnable() {
                    @Override
                    public void run() {
                        copyAll();
                    }
                });
        exportButton.setTooltip(host.tr("tornevel_icons.button.copy_list.tip"));
        buttons.add(exportButton);

        // The status text gets whatever lies left of the copy-list button, less a gap and never
        // below zero; drawStatus trims every line to this width.
        statusWidth = Math.max(0, x - left - GAP);
    }

    private Button exportButton;
    private int statusWidth;

    /** Once text can be measured, the refresh button takes its label's width. */
    private void measureHeader(Gfx g) {
        String refreshLabel = refreshButton == null ? "" : host.tr("tornevel_icons.button.refresh");
        // The label's measured width plus 14, with a floor of 30.
        int refreshWidth = Math.max(30, g.width(refreshLabel) + 14);
        // Same right-to-left arithmetic as buildHeader: padding, the 16 px close button, then half
        // a gap.
        int x = panelX1 - PADDING - 16 - GAP / 2 - refreshWidth;
        refreshButton.setBounds(x, panelY0 + 7, refreshWidth, 14);
    }

    private void rescan() {
        scan = host.scan();
        // If the new scan no longer has the selected pack, the filter falls back to all so the
        // grid is not left empty for no visible reason.
        if (!ALL.equals(activePack) && !hasPack(activePack)) {
            activePack = ALL;
        }
        int count = scan.glyphs().size();
        // Plural.key picks the translation key that fits the count, and the count is also passed
        // as the format argument.
        say(host.tr(Plural.key("tornevel_icons.status.rescanned", count), count));
        refresh();
    }

    private boolean hasPack(String id) {
        for (Pack pack : scan.packs()) {
            if (pack.id().equals(id)) return true;
        }
        return false;
    }

    // filtering

    private void refresh() {
        // Filters first, so the grid and later reads of shown see the same list.
        shown = filter();
        grid.setGlyphs(shown);

        packs.setSelected(activePack);
        // Chip counts come from the whole scan, not from the search result, so they do not change
        // as the user types.
        packs.setRows(chips());

        if (clearButton != null) {
            clearButton.visible = !searchText.isEmpty();
        }
    }

    private List<Glyph> filter() {
        // Trimmed and lower-cased with Locale.ROOT, so matching does not depend on the user's
        // locale. A blank needle lets every glyph through.
        String needle = searchText.trim().toLowerCase(Locale.ROOT);
        List<Glyph> out = new ArrayList<>();
        for (Glyph glyph : scan.glyphs()) {
            // The pack filter is checked first, and the search is only run on glyphs that pass it.
            if (!ALL.equals(activePack) && !glyph.pack().id().equals(activePack)) continue;
            if (!needle.isEmpty() && !matches(glyph, needle)) continue;
            out.add(glyph);
        }
        return out;
    }

    /**
     * Case-insensitive substring match on name, code, font, texture and pack title. The character
     * itself must equal the needle exactly. The code point is checked as lower-case hex padded to
     * at least four digits: 0xE001 becomes "e001", so typing "e0" finds it.
     */
    private static boolean matches(Glyph glyph, String needle) {
        return glyph.name().toLowerCase(Locale.ROOT).contains(needle)
                || glyph.code().toLowerCase(Locale.ROOT).contains(needle)
                || glyph.font().toLowerCase(Locale.ROOT).contains(needle)
                || glyph.texture().toLowerCase(Locale.ROOT).contains(needle)
                || glyph.pack().title().toLowerCase(Locale.ROOT).contains(needle)
                || glyph.character().equals(needle)
                || String.format(Locale.ROOT, "%04x", glyph.codepoint()).contains(needle);
    }

    /**
     * The first row is the all chip with the total count. Each pack then gets a row whose count
     * comes from scanning every glyph. Server packs are tinted with the accent colour and other
     * packs pass 0.
     */
    private List<ChipBar.Row> chips() {
        List<ChipBar.Row> out = new ArrayList<>();
        out.add(new ChipBar.Row(ALL, host.tr("tornevel_icons.chip.all"), scan.glyphs().size()));
        for (Pack pack : scan.packs()) {
            int count = 0;
            for (Glyph glyph : scan.glyphs()) {
                if (glyph.pack().id().equals(pack.id())) count++;
            }
            out.add(new ChipBar.Row(pack.id(), packName(pack), count,
                    pack.fromServer() ? Theme.ACCENT : 0));
        }
        return out;
    }

    /** Long server pack titles fall back to a generic term. */
    private String packName(Pack pack) {
        // Runs of whitespace are collapsed to one space, and an empty title falls back to the pack
        // id. A server pack title longer than 24 characters, say one of 30, is shown as the
        // generic translated label instead.
        String title = pack.title().replaceAll("\\s+", " ").trim();
        if (title.isEmpty()) title = pack.id();
        if (pack.fromServer() && title.length() > 24) {
            return host.tr("tornevel_icons.pack.server");
        }
        return title;
    }

    // actions

    private void copy(Glyph glyph, boolean escape) {
        // Copies the escape form or the raw character, depending on which kind of copy the grid
        // asked for.
        String value = escape ? glyph.escape() : glyph.character();
        host.setClipboard(value);
        say(host.tr(escape ? "tornevel_icons.status.copied_code" : "tornevel_icons.status.copied_icon", value)
                + SEPARATOR + glyph.code());
    }

    private void copyAll() {
        // With nothing shown, the clipboard is left alone and only a message is shown.
        if (shown.isEmpty()) {
            say(host.tr("tornevel_icons.status.nothing"));
            return;
        }
        StringBuilder out = new StringBuilder();
        // One tab-separated line per shown glyph: character, code, name, font. Only the current
        // filter result is copied, not the whole scan.
        for (Glyph glyph : shown) {
            out.append(glyph.character()).append('\t').append(glyph.code()).append('\t')
                    .append(glyph.name()).append('\t').append(glyph.font()).append('\n');
        }
        host.setClipboard(out.toString());
        int count = shown.size();
        say(host.tr(Plural.key("tornevel_icons.status.copied_list", count), count));
    }

    private void say(String message) {
        notice = message;
        // The time stamp is what drawStatus compares with NOTICE_MILLIS.
        noticeAt = System.currentTimeMillis();
    }

    // rendering

    public void renderBackground(Gfx g) {
        g.fill(0, 0, screenWidth, screenHeight, Theme.SCREEN_TINT);
    }

    /**
     * Draw order sets the layering: chrome at the back, then the widgets, then buttons, the empty
     * message and the status line, with the tooltip drawn last so it sits on top.
     */
    public void render(Gfx g, int mouseX, int mouseY) {
        // Runs once after each init, because measuring text needs the Gfx that only render
        // receives.
        if (firstFrame) {
            measureHeader(g);
            packs.revealSelected(g);
            firstFrame = false;
        }

        drawChrome(g);

        packs.render(g, mouseX, mouseY);
        grid.render(g, mouseX, mouseY);

        search.render(g);
        for (Button button : buttons) button.render(g, mouseX, mouseY);

        if (shown.isEmpty()) drawEmpty(g);
        drawStatus(g);

        drawTooltip(g, mouseX, mouseY);
    }

    private void drawChrome(Gfx g) {
        // The window, then its header.
        Theme.panel(g, panelX0, panelY0, panelX1, panelY1, PANEL_RADIUS);

        // The header gradient is inset 1 px so the panel border stays visible. Its rounded corners
        // use one less radius than the panel.
        int headerBottom = panelY0 + HEADER_HEIGHT;
        Theme.roundGradient(g, panelX0 + 1, panelY0 + 1, panelX1 - 1, headerBottom,
                Theme.HEADER_TOP, Theme.HEADER_BOTTOM, PANEL_RADIUS - 1, true, false);
        Theme.hLine(g, panelX0 + 1, panelX1 - 1, headerBottom, Theme.LINE_SOFT);

        // A thin accent rule under the header, fading out to the right.
        int rule = Math.min(panelX1 - 1, panelX0 + 260);
        // A one-pixel accent rule at most 260 px long, fading to fully transparent by its right
        // end.
        Theme.hGradient(g, panelX0 + 1, headerBottom - 1, rule, headerBottom, Theme.ACCENT_DIM,
                Theme.alpha(Theme.ACCENT, 0));

        // Title.
        int tx = panelX0 + PADDING;
        // Centres a 9 px line of text in the header, one pixel lower than exact.
        int ty = panelY0 + (HEADER_HEIGHT - 9) / 2 + 1;
        // A 3 px wide accent bar at the left of the title, with the text starting 8 px after its
        // left edge.
        Theme.roundFill(g, tx, panelY0 + 8, tx + 3, headerBottom - 8, Theme.ACCENT, 1);
        tx += 8;
        g.text(TITLE_MARK, tx, ty, Theme.ACCENT_TEXT, true);
        // Moves past the mark and one space, so the two words of the title read as one.
        tx += g.width(TITLE_MARK + ' ');
        g.text(TITLE_REST, tx, ty, Theme.TEXT, true);

        // Search well.
        drawWell(g, panelX0 + PADDING, searchY0, panelX1 - PADDING);

        // Grid well.
        Theme.well(g, gridX0, gridY0, gridX1, gridY1, 3);

        // Footer top rule.
        Theme.hLine(g, panelX0 + 1, panelX1 - 1, panelY1 - FOOTER_HEIGHT, Theme.LINE_SOFT);
    }

    /**
     * The well spans the full inner width, behind both the text field and the clear button.
     */
    private void drawWell(Gfx g, int x0, int y0, int x1) {
        boolean focused = search.isFocused();
        Theme.well(g, x0, y0, x1, y0 + ROW_HEIGHT, 3);
        if (focused) Theme.roundBorder(g, x0, y0, x1, y0 + ROW_HEIGHT, Theme.ACCENT_DIM, 3);

        // The shortcut hint shows while the field is empty and unfocused.
        if (search.value().isEmpty() && !focused) {
            // Right-aligned 8 px inside the well, so it does not sit under the clear button, which
            // is hidden while the text is empty.
            String hint = host.tr("tornevel_icons.search.shortcut");
            g.text(hint, x1 - 8 - g.width(hint), y0 + 5, Theme.TEXT_DIM, false);
        }
    }

    /**
     * Picks one of three messages, tried in order: no search matches, nothing scanned with no
     * server pack, or the general case of no icons.
     */
    private void drawEmpty(Gfx g) {
        int cx = (gridX0 + gridX1) / 2;
        int cy = (gridY0 + gridY1) / 2;

        String title;
        String body;
        // A search with no results is only reported as such when the scan itself has glyphs.
        if (searchText.trim().length() > 0 && !scan.glyphs().isEmpty()) {
            title = host.tr("tornevel_icons.empty.search.title");
            body = host.tr("tornevel_icons.empty.search.hint");
        } else if (scan.glyphs().isEmpty() && !scan.serverPack()) {
            title = host.tr("tornevel_icons.empty.no_server.title");
            // The hint differs depending on whether the player is already in a world or still has
            // to join one.
            body = host.tr(host.inWorld() ? "tornevel_icons.empty.no_server.hint.here"
                    : "tornevel_icons.empty.no_server.hint.join");
        } else {
            title = host.tr("tornevel_icons.empty.no_icons.title");
            body = host.tr("tornevel_icons.empty.no_icons.hint");
        }

        // Clipped to the grid well, so long text cannot spill over the panel.
        Theme.pushClip(g, gridX0, gridY0, gridX1, gridY1);

        String mark = "\u2205";
        // The mark is drawn at twice the scale and shifted left by its unscaled width, so it lands
        // roughly centred.
        Theme.scaledText(g, mark, cx - g.width(mark), cy - 26, 2.0f, Theme.LINE, false);
        Theme.centered(g, title, cx, cy - 2, Theme.TEXT_MUTED, false);
        Theme.centered(g, Theme.trim(g, body, gridX1 - gridX0 - 16), cx, cy + 10, Theme.TEXT_DIM, false);

        Theme.popClip(g);
    }

    /**
     * The line shows the first of these that applies: a live notice, the hovered glyph, the
     * selected glyph, then the summary.
     */
    private void drawStatus(Gfx g) {
        int y = panelY1 - FOOTER_HEIGHT + 11;
        int x0 = panelX0 + PADDING;

        // A live notice pushes the idle line out.
        if (notice != null && System.currentTimeMillis() - noticeAt < NOTICE_MILLIS) {
            g.text(Theme.trim(g, notice, statusWidth), x0, y, Theme.WARN, false);
            return;
        }

        // Otherwise describe the hovered or selected glyph.
        Glyph focus = grid.hoveredGlyph();
        // Hovering wins over the selection, so moving the mouse across the grid previews glyphs
        // without changing what is selected.
        if (focus == null) focus = grid.selectedGlyph();
        if (focus != null) {
            String text = focus.code() + SEPARATOR + focus.name() + SEPARATOR + focus.font() + SEPARATOR + focus.pack().title();
            g.text(Theme.trim(g, text, statusWidth), x0, y, Theme.TEXT_MUTED, false);
            return;
        }

        int total = scan.glyphs().size();
        int shownCount = shown.size();

        // Shows the plain count when nothing is filtered out, and an "x of y" form otherwise.
        String line = shownCount == total
                ? host.tr(Plural.key("tornevel_icons.status.icons", total), total)
                : host.tr("tornevel_icons.status.of_total", shownCount, total);

        int packCount = scan.packs().size();
        line = line + SEPARATOR + host.tr(Plural.key("tornevel_icons.status.packs", packCount), packCount);

        // The unreadable count is only added when it is above zero.
        if (scan.unreadable() > 0) {
            line = line + SEPARATOR
                    + host.tr(Plural.key("tornevel_icons.status.unreadable", scan.unreadable()), scan.unreadable());
        }

        line = line + SEPARATOR + host.tr("tornevel_icons.status.hint");
        g.text(Theme.trim(g, line, statusWidth), x0, y, Theme.TEXT_DIM, false);
    }

    /**
     * Uses the first button, in list order, that has a tooltip and is under the mouse.
     */
    private void drawTooltip(Gfx g, int mouseX, int mouseY) {
        Button hovered = null;
        for (Button button : buttons) {
            if (button.tooltip() != null && button.isOver(mouseX, mouseY)) {
                hovered = button;
                break;
            }
        }
        if (hovered == null) return;

        List<String> lines = wrap(g, hovered.tooltip(), 190);
        int width = 0;
        for (String line : lines) width = Math.max(width, g.width(line));
        int height = lines.size() * 10;

        // Kept inside the right edge of the screen. With the mouse at x 300, a width of 120 and a
        // 400 px screen, x0 = min(310, 272) = 272. It is placed above the cursor but never above y
        // = 4.
        int x0 = Math.min(mouseX + 10, screenWidth - width - 8);
        int y0 = Math.max(4, mouseY - height - 10);
        int x1 = x0 + width + 8;
        int y1 = y0 + height + 6;

        Theme.roundFill(g, x0, y0, x1, y1, 0xF00A0C11, 3);
        Theme.roundBorder(g, x0, y0, x1, y1, Theme.LINE, 3);
        for (int i = 0; i < lines.size(); i++) {
            g.text(lines.get(i), x0 + 4, y0 + 4 + i * 10, Theme.TEXT_MUTED, false);
        }
    }

    /**
     * Greedy wrap on single spaces. A word wider than the limit still goes on a line of its own
     * without being broken, and doubled spaces produce empty words.
     */
    private static List<String> wrap(Gfx g, String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (g.width(candidate) > width && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line.setLength(0);
                line.append(candidate);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    // input

    public boolean mouseClicked(Gfx g, double mx, double my, int button, int mods) {
        // The search field gets the first chance at every click. Any click outside it takes focus
        // away from it.
        if (search.click(g, mx, my, mods)) return true;
        search.setFocused(false);

        for (Button candidate : buttons) {
            // Buttons come before the chips and the grid, so where a button overlaps them, the
            // button wins.
            if (candidate.click(mx, my)) return true;
        }

        if (packs.click(mx, my)) return true;
        return grid.click(mx, my, button);
    }

    public boolean mouseReleased(double mx, double my, int button) {
        // Both widgets are released whatever the button or position, which ends any drag in
        // progress. The event is still reported as unhandled.
        search.release();
        grid.release();
        return false;
    }

    public boolean mouseDragged(Gfx g, double mx, double my, int button) {
        // Forwarded to both widgets, and always reported as handled.
        search.drag(g, mx);
        grid.drag(my);
        return true;
    }

    public boolean mouseScrolled(double mx, double my, double amount) {
        // Short-circuit: the grid only scrolls when the chip bar did not take the event.
        return packs.scroll(mx, my, amount) || grid.scroll(mx, my, amount);
    }

    public boolean keyPressed(int code, int mods) {
        // Ctrl+F focuses the search field.
        if (code == GLFW.GLFW_KEY_F && Keys.control(mods)) {
            search.setFocused(true);
            return true;
        }
        // Enter only leaves the field while the field has focus; otherwise it falls through to the
        // grid.
        if ((code == GLFW.GLFW_KEY_ENTER || code == GLFW.GLFW_KEY_KP_ENTER) && search.isFocused()) {
            // Enter leaves the field.
            search.setFocused(false);
            return true;
        }
        if (search.isFocused() && search.keyPressed(code, mods)) return true;
        // The grid only gets keys while the search field is unfocused, so typing never moves the
        // selection.
        return !search.isFocused() && grid.keyPressed(code, mods);
    }

    public boolean charTyped(char ch) {
        // Typed characters only go to the search field, which decides for itself whether to accept
        // them.
        return search.charTyped(ch);
    }
}
