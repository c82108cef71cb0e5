package ixnelor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts JavaFX, the shop server stand-in (stubs/shop_server.py) and the program for the tests,
 * and works the program's controls on the JavaFX thread.
 */
final class FxSupport {

    /**
     * The reader thread adds lines while test threads read them, so a copy-on-write list is used.
     */
    static final List<String> serverLog = new CopyOnWriteArrayList<>();
    private static int port = 0;

    static {
        // The toolkit starts once per JVM when this class loads; with implicit exit off, it stays
        // up when alerts or stages close.
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    /** The port of the stand-in, started on first use; serverLog gets each line that it prints. */
    static synchronized int port() throws IOException, InterruptedException {
        // 0 means the server script is not started yet; synchronized so the JVM starts only one of
        // them.
        if (port == 0) {
            File script = new File(System.getProperty("basedir"), "stubs/shop_server.py");
            Process server = new ProcessBuilder("python3", script.getPath(), "0").redirectErrorStream(true).start();
            // The server process is ended when the JVM shuts down.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        serverLog.add(line);
                    }
                } catch (IOException ignored) {
                }
            });
            // A daemon reader never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // Waits at most 300 × 100 ms = 30 s for the first line.
            for (int i = 0; i < 300 && serverLog.isEmpty(); i++) {
                Thread.sleep(100);
            }
            String line = serverLog.isEmpty() ? null : serverLog.get(0);
            if (line == null || !line.startsWith("listening on ")) {
                throw new IOException("the shop server stand-in did not start: " + line);
            }
            // For example, "listening on 8123" gives port 8123.
            port = Integer.parseInt(line.substring("listening on ".length()));
        }
        return port;
    }

    private FxSupport() {
    }

    /** Writes serverinfo.ini for the stand-in and starts the program on a new Stage. */
    static Stage startApp() throws IOException, InterruptedException {
        // Overwrites serverinfo.ini in the working directory on every start, always with shop ID
        // 5555.
        try (FileWriter ini = new FileWriter("serverinfo.ini")) {
            ini.write("[server]\ntype = local\nhost = localhost:" + port() + "\nshopid = 5555\n");
        }
        return startAppAsIs();
    }

    /** Starts the program with whatever serverinfo.ini the working directory holds. */
    static Stage startAppAsIs() {
        return call(() -> {
            IxneLor app = new IxneLor();
            Stage stage = new Stage();
            stage.setUserData(app);
            app.start(stage);
            return stage;
        });
    }

    /** One of the views that the program started on the stage holds, by IxneLor's field name. */
    static <T> T view(Stage stage, String fieldName) {
        return get(stage.getUserData(), fieldName);
    }

    /**
     * Runs the callable on the JavaFX thread and waits up to 30 s; a timeout or any thrown
     * exception becomes an IllegalStateException. If this is called on the JavaFX thread itself,
     * it waits on its own queue until the timeout.
     */
    static <T> T call(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String fieldName) {
        try {
            Field field = owner.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    static void setText(Object owner, String field, String text) {
        TextInputControl control = get(owner, field);
        run(() -> control.setText(text));
    }

    static String text(Object owner, String field) {
        return call(((TextInputControl) get(owner, field))::getText);
    }

    /** Fires the button without waiting, since its handler may wait on an alert. */
    static void fire(Object owner, String buttonField) {
        ButtonBase button = get(owner, buttonField);
        // A handler waiting on an alert runs a nested event loop, so the closeAlert call that
        // follows still gets run.
        Platform.runLater(button::fire);
    }

    /** Waits for an alert, presses its first button and returns its header and content text. */
    static String closeAlert() throws InterruptedException {
        // Polls at most 300 × 100 ms = 30 s.
        for (int i = 0; i < 300; i++) {
            String text = call(() -> {
                for (Window window : Window.getWindows()) {
                    // Any showing window whose root is a DialogPane counts as the alert, and the
                    // first one found is pressed.
                    if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();
                        ((Button) pane.lookupButton(pane.getButtonTypes().get(0))).fire();
                        // With no header text, the result starts with "null ".
                        return pane.getHeaderText() + " " + pane.getContentText();
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no alert was shown");
    }

    /** The rows of a table, read once the JavaFX thread is done with what is queued. */
    static List<Object> rows(Object owner, String tableField) {
        TableView<Object> table = get(owner, tableField);
        // A copy, so later reloads of the table don't change what the test holds.
        return call(() -> List.copyOf(table.getItems()));
    }

    static void select(Object owner, String tableField, int row) {
        TableView<?> table = get(owner, tableField);
        run(() -> table.getSelectionModel().clearAndSelect(row));
    }

    /** Posts JSON to the stand-in, to give a test the records it starts from. */
    static void post(String path, String json) throws IOException, InterruptedException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the seeding.
        if (connection.getResponseCode() != 200) {
            throw new IOException("seeding failed: " + connection.getResponseCode());
        }
    }
}
