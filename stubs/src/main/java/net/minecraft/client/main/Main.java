// Stand-in (stubs/) for the game started with Fabric Loader. Its argument is a packs folder: it reads
// fabric.mod.json, loads the mod (applying its mixin accessors), loads the mod's English language
// file, makes the resource packs, calls the client entrypoint, then runs the commands read from
// standard input, one a line.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.resources.language.I18n;

/**
 * The game's Main parses launch options and opens a window with a render loop; here nothing is
 * drawn, and each command calls a screen's input or render method at once and prints what it drew.
 */
public final class Main {

    private final Minecraft client;
    private final PrintStream out;
    private double mouseX;
    private double mouseY;
    private int button;

    private Main(Minecraft client, PrintStream out) {
        this.client = client;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Main <packs folder>");
            System.exit(2);
        }
        Main game = start(resource("fabric.mod.json"), Path.of(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            game.command(line);
        }
    }

    /** Starts the game with the mod that {@code modJson} (a fabric.mod.json) describes. */
    public static Main start(String modJson, Path packs, PrintStream out) throws Exception {
        JsonObject mod = JsonParser.parseString(modJson).getAsJsonObject();
        String id = mod.get("id").getAsString();
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        Set<String> mixins = new HashSet<>();
        if (mod.has("mixins")) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                JsonObject mixinJson = JsonParser.parseString(resource(config.getAsString())).getAsJsonObject();
                String pkg = mixinJson.get("package").getAsString();
                for (String side : new String[] {"mixins", "client"}) {
                    if (mixinJson.has(side)) {
                        mixinJson.getAsJsonArray(side).forEach(name -> mixins.add(pkg + "." + name.getAsString()));
                    }
                }
            }
        }
        ClassLoader loader = new ModClassLoader(Main.class.getClassLoader(), entrypoint, mixins);

        Map<String, String> lang = new Gson().fromJson(resource("assets/" + id + "/lang/en_us.json"),
                new TypeToken<Map<String, String>>() { }.getType());
        I18n.load(lang);

        class_304.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        Main game = new Main(new Minecraft(new Packs(packs)), out);
        ClientModInitializer initializer = (ClientModInitializer) Class.forName(entrypoint, true, loader)
                .getDeclaredConstructor().newInstance();
        initializer.onInitializeClient();
        out.println("loaded " + entrypoint);
        return game;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Not on the classpath: " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs one command line. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        Screen screen = client.screen;
        class_437 legacy = client.field_1755;
        switch (words[0]) {
            case "" -> { }
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                int modifiers = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                if (screen != null) {
                    // The scancode is always 0 here, where GLFW passes the key's physical code.
                    screen.keyPressed(new KeyEvent(key, 0, modifiers));
                } else if (legacy != null) {
                    legacy.method_25404(key, 0, modifiers);
                } else {
                    class_304.press(key);
                }
                // Tick listeners run once after each key command here, while the game fires
                // END_CLIENT_TICK at the end of every tick, twenty times a second.
                ClientTickEvents.END_CLIENT_TICK.listeners().forEach(handler -> handler.onEndTick(client));
            }
            case "type" -> {
                String text = line.startsWith("type ") ? line.substring(5) : "";
                for (char character : text.toCharArray()) {
                    if (client.screen != null) {
                        client.screen.charTyped(character);
                    } else if (client.field_1755 != null) {
                        client.field_1755.method_25400(character, 0);
                    }
                }
            }
            case "press", "click" -> {
                move(words);
                button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                if (screen != null) {
                    // The double-click flag is always false, so no double click ever reaches the
                    // screen.
                    screen.mouseClicked(event(), false);
                } else if (legacy != null) {
                    legacy.method_25402(mouseX, mouseY, button);
                }
                if (words[0].equals("click")) {
                    release();
                }
            }
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                move(words);
                if (screen != null) {
                    screen.mouseDragged(event(), mouseX - fromX, mouseY - fromY);
                } else if (legacy != null) {
                    legacy.method_25403(mouseX, mouseY, button, mouseX - fromX, mouseY - fromY);
                }
            }
            case "release" -> {
                move(words);
                release();
            }
            case "scroll" -> {
                move(words);
                double amount = Double.parseDouble(words[3]);
                if (screen != null) {
                    // The horizontal amount is always zero, where the game passes the mouse's
                    // horizontal scroll as well.
                    screen.mouseScrolled(mouseX, mouseY, 0, amount);
                } else if (legacy != null && !legacy.method_25401(mouseX, mouseY, 0, amount)) {
                    legacy.method_25401(mouseX, mouseY, amount);
                }
            }
            case "move" -> move(words);
            case "frame" -> frame(screen, legacy);
            case "clipboard" -> out.println("clipboard " + client.keyboardHandler.method_1460()
                    .replace("\t", "\\t").replace("\n", "\\n"));
            case "size" -> {
                int width = Integer.parseInt(words[1]);
                int height = Integer.parseInt(words[2]);
                client.method_22683().resize(width, height);
                if (screen != null) {
                    screen.resize(client, width, height);
                } else if (legacy != null) {
                    legacy.resize(client, width, height);
                }
            }
            case "world" -> client.world(words[1].equals("join"));
            default -> out.println("unknown command: " + line);
        }
    }

    private void move(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
    }

    /** The current button at the pointer. */
    private MouseButtonEvent event() {
        return new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(button));
    }

    private void release() {
        if (client.screen != null) {
            client.screen.mouseReleased(event());
        } else if (client.field_1755 != null) {
            client.field_1755.method_25406(mouseX, mouseY, button);
        }
    }

    private void frame(Screen screen, class_437 legacy) {
        var lines = Frame.begin();
        int x = (int) mouseX;
        int y = (int) mouseY;
        if (screen != null) {
            screen.render(new GuiGraphicsExtractor(client), x, y);
        } else if (legacy != null) {
            legacy.method_25394(new class_332(client, client.method_22940().method_23000()), x, y, 0);
            legacy.method_25394(new class_4587(), x, y, 0);
        }
        Object shown = screen != null ? screen : legacy;
        out.println("screen " + (shown == null ? "none" : shown.getClass().getName()));
        lines.forEach(out::println);
    }
}
