/*
 * Shows the glyphs from one IconScanner scan in a grid, narrowed by a pack chip and a search
 * string. init lays out a centred panel, builds the header, search row, chip bar, grid and footer,
 * then calls refresh. refresh rebuilds the shown list and pushes it into the grid, the chip bar
 * and the clear button. The pack and search fields are static, so a new screen instance reopens
 * with the last filter. Copy actions and rescans post a short-lived notice that the footer shows
 * ahead of the hover details or summary counts.
 */
package studio.tornevel.icons.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import studio.tornevel.icons.IconScanner;
import studio.tornevel.icons.IconScanner.Glyph;

/** The icon browser screen. */
public final class IconsScreen extends Screen {

	// ---- Metrics ------------------------------------------------------------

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
	 * Chip id meaning "no pack filter"; filter skips the pack check whenever activePack equals it.
	 */
	private static final String ALL = "@all";

	// ---- State that survives closing the window -----------------------------

	private static String activePack = ALL;
	/**
	 * Restored into the search box by buildSearch, so reopening the screen keeps the previous
	 * query.
	 */
	private static String searchText = "";

	// ---- Data (one scan per open, not per frame) ----------------------------

	private IconScanner.Scan scan = IconScanner.Scan.empty();
	/**
	 * Screen.init runs again on every resize, so this flag keeps it to one scan per screen
	 * instance; the refresh button rescans explicitly.
	 */
	private boolean scanned;
	/** The glyphs currently shown, in display order. */
	private List<Glyph> shown = List.of();

	// ---- Layout (resolved in {@link #init()}) -------------------------------

	private int panelX0;
	private int panelY0;
	private int panelX1;
	private int panelY1;
	private int searchY0;
	private int gridX0;
	private int gridY0;
	private int gridX1;
	private int gridY1;
	private int statusWidth;

	// ---- Widgets ------------------------------------------------------------

	private EditBox searchBox;
	private GuiButton clearButton;
	private ChipBar packs;
	private IconGrid grid;

	// ---- Transient status line ----------------------------------------------

	private static final long NOTICE_MILLIS = 4000L;
	/**
	 * Message shown in the footer for NOTICE_MILLIS after noticeAt; null means no notice.
	 */
	private String notice;
	private long noticeAt;

	public IconsScreen() {
		super(Component.literal(TITLE));
	}

	/** Look up one of this mod's own strings. */
	private static String tr(String key, Object... args) {
		// Every key is prefixed with the mod's namespace, and args fill the translation's format
		// placeholders.
		return I18n.get("tornevel_icons." + key, args);
	}

	/** {@link #tr} with a plural form picked from {@code count}. */
	private static String trPlural(String key, int count, Object... args) {
		// For example, trPlural("status.icons", 3, 3) looks up "tornevel_icons.status.icons.few"
		// and formats it with 3.
		return tr(key + "." + plural(count), args);
	}

	private static final String TITLE_MARK = "tornevel";
	private static final String TITLE_REST = "icons";
	/** The full title; the header draws it in two colours, mark and rest. */
	private static final String TITLE = TITLE_MARK + " " + TITLE_REST;

	// ---------------------------------------------------------------------------
	// Screen lifecycle
	// ---------------------------------------------------------------------------

	@Override
	protected void init() {
		if (!scanned) {
			scan = IconScanner.scan();
			scanned = true;
		}

		// The panel is clamped between a floor and the max size, keeping a 10 px margin. At width
		// 400 that gives min(380, 820) = 380, centred at x 10. At width 200 the 260 floor wins, so
		// panelX0 becomes -30.
		int panelWidth = Math.max(260, Math.min(width - OUTER_MARGIN * 2, MAX_PANEL_WIDTH));
		int panelHeight = Math.max(180, Math.min(height - OUTER_MARGIN * 2, MAX_PANEL_HEIGHT));
		panelX0 = (width - panelWidth) / 2;
		panelY0 = (height - panelHeight) / 2;
		panelX1 = panelX0 + panelWidth;
		panelY1 = panelY0 + panelHeight;

		int contentX0 = panelX0 + PADDING;
		int contentX1 = panelX1 - PADDING;
		// Content starts below the header plus a gap and stops half a gap above the footer.
		int y = panelY0 + HEADER_HEIGHT + GAP;
		int contentY1 = panelY1 - FOOTER_HEIGHT - GAP / 2;
		int contentWidth = contentX1 - contentX0;

		// Reads panelY0 and panelX1, so it must follow the panel bounds computed above.
		buildHeader();

		searchY0 = y;
		buildSearch(contentX0, searchY0, contentX1);
		// Moves past the search row: 18 + 8 - 2 = 24 px below searchY0.
		y = searchY0 + ROW_HEIGHT + GAP - 2;

		// Clicking a chip stores the static filter, drops any notice so the new counts show, and
		// refilters.
		packs = new ChipBar(contentX0, y, contentWidth, CHIP_HEIGHT, id -> {
			activePack = id;
			notice = null;
			refresh();
		});
		packs.setBackdrop(Theme.mix(Theme.SURFACE_TOP, Theme.SURFACE, 0.25F));
		packs.setSelected(activePack);
		addRenderableWidget(packs);
		y += CHIP_HEIGHT + GAP;

		gridX0 = contentX0;
		gridY0 = y;
		gridX1 = contentX1;
		gridY1 = contentY1;
		// Inset 4 px inside the grid well and at least 40 px each way. Activation routes to copy,
		// and a selection change clears the notice.
		grid = new IconGrid(gridX0 + 4, gridY0 + 4,
				Math.max(40, gridX1 - gridX0 - 8), Math.max(40, gridY1 - gridY0 - 8),
				this::copy, glyph -> notice = null);
		addRenderableWidget(grid);

		buildFooter(contentX0, contentX1, panelY1 - FOOTER_HEIGHT + 6);

		// Must run after grid, packs and clearButton exist, because refresh touches all three.
		refresh();
		// Runs after refresh has given the chip bar its rows, so the restored selection can be
		// scrolled into view.
		packs.revealSelected();
		setFocused(grid);
	}

	private void buildHeader() {
		int buttonY = panelY0 + 7;
		int rightEdge = panelX1 - PADDING;
		int closeSize = 16;
		// Header buttons are placed from the right edge leftwards: close at 16 px, then a 4 px
		// gap, then refresh.
		rightEdge -= closeSize;
		addRenderableWidget(new GuiButton(rightEdge, buttonY, closeSize, 14, Component.literal("✕"),
				GuiButton.Kind.GHOST, this::onClose));

		String refresh = tr("button.refresh");
		// Text width plus 14 px of padding, never narrower than 30.
		int refreshWidth = Math.max(30, font.width(refresh) + 14);
		rightEdge -= 4 + refreshWidth;
		GuiButton button = new GuiButton(rightEdge, buttonY, refreshWidth, 14, Component.literal(refresh),
				GuiButton.Kind.NORMAL, this::rescan);
		button.setTooltip(Tooltip.create(Component.literal(tr("button.refresh.tip"))));
		addRenderableWidget(button);
	}

	private void buildSearch(int x0, int y0, int x1) {
		// Sits 8 px into the well drawn by drawWell, hence no border. The width leaves 32 px on
		// the right for the clear button.
		searchBox = new EditBox(font, x0 + 8, y0 + 5, Math.max(20, x1 - x0 - 32), 10,
				Component.literal(tr("search.title")));
		searchBox.setMaxLength(64);
		searchBox.setBordered(false);
		searchBox.setTextColor(Theme.TEXT);
		searchBox.setHint(Component.literal(tr("search.hint")));
		// Set before the responder is attached, so restoring the old query does not call refresh
		// before the grid exists.
		searchBox.setValue(searchText);
		searchBox.setResponder(value -> {
			// Skips refreshing when the value did not actually change.
			if (!value.equals(searchText)) {
				searchText = value;
				refresh();
			}
		});
		addRenderableWidget(searchBox);

		clearButton = new GuiButton(x1 - 20, y0 + 2, 14, 14, Component.literal("✕"), GuiButton.Kind.GHOST,
				() -> {
					// Clearing goes through the responder, which resets searchText, refilters and
					// hides this button.
					searchBox.setValue("");
					setFocused(searchBox);
				});
		addRenderableWidget(clearButton);
	}

	private void buildFooter(int x0, int x1, int y) {
		// Half the content width minus the 5 px gap, capped at 104 and at least 26. With 800 px of
		// content, (800 - 5) / 2 = 397 is capped to 104.
		int buttonWidth = Math.min(104, Math.max(26, (x1 - x0 - 5) / 2));
		int x = x1 - buttonWidth;

		addRenderableWidget(new GuiButton(x, y, buttonWidth, 18, Component.literal(tr("button.close")),
				GuiButton.Kind.NORMAL, this::onClose));
		x -= 5 + buttonWidth;

		GuiButton copyAll = new GuiButton(x, y, buttonWidth, 18, Component.literal(tr("button.copy_list")),
				GuiButton.Kind.NORMAL, this::copyAll);
		copyAll.setTooltip(Tooltip.create(Component.literal(tr("button.copy_list.tip"))));
		addRenderableWidget(copyAll);

		// Room left of the copy button, minus a gap; drawStatus trims its text to this width.
		statusWidth = Math.max(0, x - x0 - GAP);
	}

	// ---------------------------------------------------------------------------
	// Scanning, filtering
	// ---------------------------------------------------------------------------

	private void rescan() {
		scan = IconScanner.scan();
		// If the selected pack disappeared in the new scan, this falls back to all packs instead
		// of showing an empty filter.
		if (!ALL.equals(activePack) && scan.packs().stream().noneMatch(pack -> pack.id().equals(activePack))) {
			activePack = ALL;
		}
		// The count is passed twice: once to choose the plural key, once as the format argument.
		say(trPlural("status.rescanned", scan.glyphs().size(), scan.glyphs().size()));
		refresh();
	}

	private void refresh() {
		shown = filter();
		grid.setGlyphs(shown);
		packs.setSelected(activePack);
		packs.setRows(chips());
		clearButton.visible = !searchText.isEmpty();
	}

	private List<Glyph> filter() {
		// The needle is trimmed and lowercased; an empty needle lets every glyph in the pack
		// filter through.
		String needle = searchText.trim().toLowerCase(Locale.ROOT);
		List<Glyph> out = new ArrayList<>();
		for (Glyph glyph : scan.glyphs()) {
			if (!ALL.equals(activePack) && !glyph.pack().id().equals(activePack)) {
				continue;
			}
			if (!needle.isEmpty() && !matches(glyph, needle)) {
				continue;
			}
			out.add(glyph);
		}
		return out;
	}

	private static boolean matches(Glyph glyph, String needle) {
		// Each text field is lowercased and searched for the needle. The codepoint is also
		// formatted as at least four lowercase hex digits, so 0xE001 gives "e001" and the query
		// "e00" matches.
		return glyph.name().toLowerCase(Locale.ROOT).contains(needle)
				|| glyph.code().toLowerCase(Locale.ROOT).contains(needle)
				|| glyph.font().toString().toLowerCase(Locale.ROOT).contains(needle)
				|| glyph.texture().toString().toLowerCase(Locale.ROOT).contains(needle)
				|| glyph.pack().title().toLowerCase(Locale.ROOT).contains(needle)
				// A single typed character matches itself.
				|| glyph.character().equals(needle)
				|| String.format(Locale.ROOT, "%04x", glyph.codepoint()).contains(needle);
	}

	private List<ChipBar.Row> chips() {
		List<ChipBar.Row> out = new ArrayList<>();
		// The all-packs chip leads the list with the total glyph count. Each pack chip counts its
		// glyphs with a full pass over all glyphs, and server packs are tinted with the accent
		// colour.
		out.add(new ChipBar.Row(ALL, tr("chip.all"), scan.glyphs().size()));
		for (IconScanner.Pack pack : scan.packs()) {
			int count = 0;
			for (Glyph glyph : scan.glyphs()) {
				if (glyph.pack().id().equals(pack.id())) {
					count++;
				}
			}
			out.add(new ChipBar.Row(pack.id(), packName(pack), count, pack.fromServer() ? Theme.ACCENT : 0));
		}
		return out;
	}

	private static String packName(IconScanner.Pack pack) {
		// Runs of whitespace collapse to single spaces; an empty title falls back to the pack id.
		String name = pack.title().replaceAll("\\s+", " ").trim();
		if (name.isEmpty()) {
			name = pack.id();
		}
		// Long server pack titles fall back to a generic name.
		if (pack.fromServer() && name.length() > 24) {
			name = tr("pack.server");
		}
		return name;
	}

	// ---------------------------------------------------------------------------
	// Actions
	// ---------------------------------------------------------------------------

	private void copy(Glyph glyph, boolean asCode) {
		// asCode copies the escape form; otherwise it copies the character itself. The notice
		// appends the glyph's code either way.
		String text = asCode ? glyph.escape() : glyph.character();
		minecraft.keyboardHandler.setClipboard(text);
		say(tr(asCode ? "status.copied_code" : "status.copied_icon", text) + "   ·   " + glyph.code());
	}

	private void copyAll() {
		if (shown.isEmpty()) {
			say(tr("status.nothing"));
			return;
		}
		StringBuilder out = new StringBuilder();
		for (Glyph glyph : shown) {
			// One line per shown glyph, in display order: character, code, name and font,
			// separated by tabs.
			out.append(glyph.character()).append('\t').append(glyph.code()).append('\t').append(glyph.name()).append('\t').append(glyph.font()).append('\n');
		}
		minecraft.keyboardHandler.setClipboard(out.toString());
		say(trPlural("status.copied_list", shown.size(), shown.size()));
	}

	private void say(String message) {
		notice = message;
		// Timestamp that drawStatus compares against NOTICE_MILLIS to decide whether the notice is
		// still shown.
		noticeAt = System.currentTimeMillis();
	}

	// ---------------------------------------------------------------------------
	// Rendering
	// ---------------------------------------------------------------------------

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, width, height, Theme.SCREEN_TINT);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		// Chrome is drawn first so the widgets paint over it. The empty message and status line
		// come after, on top.
		drawChrome(g);
		super.extractRenderState(g, mouseX, mouseY, partialTick);
		if (shown.isEmpty()) {
			drawEmpty(g);
		}
		drawStatus(g);
	}

	private void drawChrome(GuiGraphicsExtractor g) {
		Theme.panel(g, panelX0, panelY0, panelX1, panelY1, PANEL_RADIUS);

		int headerY1 = panelY0 + HEADER_HEIGHT;
		Theme.roundGradient(g, panelX0 + 1, panelY0 + 1, panelX1 - 1, headerY1, Theme.HEADER_TOP, Theme.HEADER_BOTTOM,
				PANEL_RADIUS - 1, true, false);
		Theme.hLine(g, panelX0 + 1, panelX1 - 1, headerY1, Theme.LINE_SOFT);

		// Faint accent fade along the bottom of the header.
		int ruleX1 = Math.min(panelX1 - 1, panelX0 + 260);
		// Fades from the dim accent to a fully transparent accent across at most 260 px.
		Theme.hGradient(g, panelX0 + 1, headerY1 - 1, ruleX1, headerY1, Theme.ACCENT_DIM, Theme.alpha(Theme.ACCENT, 0));

		int x = panelX0 + PADDING;
		int titleY = panelY0 + 10;
		Theme.roundFill(g, x, panelY0 + 8, x + 3, headerY1 - 8, Theme.ACCENT, 1);
		x += 8;
		g.text(font, TITLE_MARK, x, titleY, Theme.ACCENT_TEXT, true);
		// Advancing by the width of the mark plus a space makes the two coloured parts read as
		// TITLE.
		x += font.width(TITLE_MARK + " ");
		g.text(font, TITLE_REST, x, titleY, Theme.TEXT, true);

		drawWell(g, panelX0 + PADDING, searchY0, panelX1 - PADDING);
		Theme.well(g, gridX0, gridY0, gridX1, gridY1, PANEL_RADIUS - 2);

		Theme.hLine(g, panelX0 + 1, panelX1 - 1, panelY1 - FOOTER_HEIGHT, Theme.LINE_SOFT);
	}

	/** The search field's recess and focus ring. */
	private void drawWell(GuiGraphicsExtractor g, int x0, int y0, int x1) {
		boolean focused = searchBox.isFocused();
		Theme.well(g, x0, y0, x1, y0 + ROW_HEIGHT, PANEL_RADIUS - 2);
		if (focused) {
			Theme.roundBorder(g, x0, y0, x1, y0 + ROW_HEIGHT, Theme.ACCENT_DIM, PANEL_RADIUS - 2);
		}
		// The shortcut hint appears only when the field is empty and unfocused, right-aligned 8 px
		// from the well's edge.
		if (searchBox.getValue().isEmpty() && !focused) {
			String hint = tr("search.shortcut");
			g.text(font, hint, x1 - 8 - font.width(hint), y0 + 5, Theme.TEXT_DIM, false);
		}
	}

	private void drawEmpty(GuiGraphicsExtractor g) {
		int centreX = (gridX0 + gridX1) / 2;
		int centreY = (gridY0 + gridY1) / 2;

		String title;
		String detail;
		// A search that hides every glyph is checked first. Next comes an empty scan without a
		// server pack, whose hint depends on whether a world is loaded. Any other empty view gets
		// the generic no-icons message.
		if (!searchText.isBlank() && !scan.glyphs().isEmpty()) {
			title = tr("empty.search.title");
			detail = tr("empty.search.hint");
		} else if (scan.glyphs().isEmpty() && !scan.serverPack()) {
			title = tr("empty.no_server.title");
			detail = minecraft.level == null ? tr("empty.no_server.hint.join") : tr("empty.no_server.hint.here");
		} else {
			title = tr("empty.no_icons.title");
			detail = tr("empty.no_icons.hint");
		}

		Theme.pushClip(g, gridX0, gridY0, gridX1, gridY1);
		// At scale 2 the glyph is twice its font width, so shifting left by one font width centres
		// it.
		Theme.scaledText(g, font, "∅", centreX - font.width("∅"), centreY - 26, 2.0F, Theme.LINE, false);
		Theme.centered(g, font, title, centreX, centreY - 2, Theme.TEXT_MUTED, false);
		Theme.centered(g, font, Theme.trim(font, detail, gridX1 - gridX0 - 16), centreX, centreY + 10, Theme.TEXT_DIM, false);
		Theme.popClip(g);
	}

	private void drawStatus(GuiGraphicsExtractor g) {
		int y = panelY1 - FOOTER_HEIGHT + 11;
		int x = panelX0 + PADDING;

		// A live notice wins for 4000 ms. After that, a hovered glyph (or else the selected one)
		// shows its details, and failing both the summary counts appear.
		if (notice != null && System.currentTimeMillis() - noticeAt < NOTICE_MILLIS) {
			g.text(font, Theme.trim(font, notice, statusWidth), x, y, Theme.WARN, false);
			return;
		}

		Glyph hovered = grid.hoveredGlyph();
		Glyph selected = hovered != null ? hovered : grid.selectedGlyph();
		if (selected != null) {
			String line = selected.code() + "   ·   " + selected.name() + "   ·   " + selected.font() + "   ·   " + selected.pack().title();
			g.text(font, Theme.trim(font, line, statusWidth), x, y, Theme.TEXT_MUTED, false);
			return;
		}

		int total = scan.glyphs().size();
		// Uses the plain count when no filter hides anything, and "shown of total" otherwise.
		String status = shown.size() == total
				? trPlural("status.icons", total, total)
				: tr("status.of_total", shown.size(), total);
		status += "   ·   " + trPlural("status.packs", scan.packs().size(), scan.packs().size());
		if (scan.unreadable() > 0) {
			status += "   ·   " + trPlural("status.unreadable", scan.unreadable(), scan.unreadable());
		}
		status += "   ·   " + tr("status.hint");
		g.text(font, Theme.trim(font, status, statusWidth), x, y, Theme.TEXT_DIM, false);
	}

	/** The plural category ({@code one}, {@code few} or {@code many}) that {@link #trPlural} uses for {@code count}. */
	static String plural(int count) {
		// Picks the category from the last two digits: 11 to 14 are "many", then a last digit of 1
		// is "one" and 2 to 4 is "few". So 21 gives "one", 12 gives "many", 22 gives "few", and 0
		// or 5 give "many".
		int mod100 = count % 100;
		int mod10 = count % 10;
		if (mod100 >= 11 && mod100 <= 14) {
			return "many";
		}
		if (mod10 == 1) {
			return "one";
		}
		if (mod10 >= 2 && mod10 <= 4) {
			return "few";
		}
		return "many";
	}

	// ---------------------------------------------------------------------------
	// Input glue
	// ---------------------------------------------------------------------------

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Ctrl+F jumps to the search box, and Enter in the search box hands focus to the grid.
		// Every other key goes to the default Screen handling.
		if (event.key() == GLFW.GLFW_KEY_F && event.hasControlDown()) {
			setFocused(searchBox);
			return true;
		}
		if ((event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) && searchBox.isFocused()) {
			setFocused(grid);
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running behind the screen instead of pausing a
		// singleplayer world.
		return false;
	}
}
