/*
 * Drives the remote-control window through its Swing components while a loopback ServerSocket
 * plays the device, checking 3-byte frames (one opcode byte, then a big-endian 16-bit parameter)
 * in both directions. setUp builds the window on the event thread and writes the server's port
 * into the port field. connect() then clicks the connect button and accepts the single link, and
 * from that point readFrame and raw writes carry frames. Components are found by walking the tree
 * for the first match by type and text, so the tests depend on captions and labels exactly as
 * shown. Results that arrive asynchronously are polled by waitFor.
 */
package meltalin;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Les travaux de la télécommande, avec le ServerSocket du test à la place du prototype. */
public class TelecProfTest {
    private TelecProf telec;
    private ServerSocket device;
    private Socket link;
    private DataInputStream fromProgram;
    private OutputStream toProgram;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 1 is enough for the one
        // connection a test makes.
        device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        onEdt(() -> { telec = new TelecProf(); telec.init(); });
        // The port field is found by its initial text "5000", so this must run before anything
        // edits that field.
        field("5000").setText(String.valueOf(device.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        // link stays null in tests that never connect.
        if (link != null) link.close();
        device.close();
    }

    // --- Start ---
    @Test
    public void mainOpensTheWindowWithBothTabsAndTheBottomBar() throws Exception {
        onEdt(() -> TelecProf.main(new String[0]));
        Frame frame = null;
        // If several visible frames carry that title, the last one in the list is kept.
        for (Frame f : Frame.getFrames()) if ("Applet Frame".equals(f.getTitle()) && f.isVisible()) frame = f;
        assertNotNull(frame);
        JTabbedPane tabs = find(frame, JTabbedPane.class, t -> true);
        assertEquals("Manual", tabs.getTitleAt(0));
        assertEquals("GUI", tabs.getTitleAt(1));
        assertNotNull(find(frame, AbstractButton.class, b -> "Connect Server".equals(b.getText())));
        assertNotNull(find(frame, JTextField.class, f -> "127.0.0.1".equals(f.getText())));
        frame.dispose();
    }

    // --- Choose the address ---
    @Test
    public void addressButtonCyclesTheIpFieldAndShowsTheNextLabel() throws Exception {
        JTextField ip = field("127.0.0.1");
        click("Proto");
        // Each click changes the IP field and renames the button to the next choice, so "Proto"
        // becomes "LoopBack" and then "Proto" again.
        assertEquals("203.0.113.178", ip.getText());
        click("LoopBack");
        assertEquals("127.0.0.1", ip.getText());
        assertNotNull(button("Proto"));
    }

    // --- Connect / close ---
    @Test
    public void connectThenCloseSendsTheCloseFrame() throws Exception {
        connect();
        assertEquals("TCP Connected", status().getText());
        assertTrue(button("Envoyer").isEnabled());
        // While connected, the click must leave the IP field unchanged, which the next assertion
        // checks by finding the field by its text.
        click("Proto"); // ignoré tant qu'on est connecté
        assertNotNull(field("127.0.0.1"));

        // The click is posted without waiting, so this thread stays free to read the 80 00FF close
        // frame, echo it back and then poll the status.
        SwingUtilities.invokeLater(() -> button("Close connection").doClick());
        assertEquals("80 00FF", readFrame());
        toProgram.write(new byte[] {(byte) 0x80, 0x00, (byte) 0xFF});
        waitFor(() -> "TCP NOT connected".equals(status().getText()));
        assertNotNull(button("Connect to serveur"));
        assertFalse(button("Envoyer").isEnabled());
    }

    @Test
    public void connectionRefusedIsTraced() throws Exception {
        // With the server closed, the connect attempt is refused. The old port number is still in
        // the field, so it can be found by that text and replaced with the non-numeric "abc",
        // which must end in the same two trace lines.
        device.close();
        click("Connect Server");
        assertTrue(trace().contains("[Client failed to start]"));
        assertFalse(status().isSelected());
        field(String.valueOf(device.getLocalPort())).setText("abc");
        click("Connect Server");
        assertTrue(trace().endsWith("[Starting client]\n[Client failed to start]\n"));
    }

    @Test
    public void peerCloseShowsTcpClosed() throws Exception {
        connect();
        // Closing the socket from the device side makes the program's reader reach end of stream.
        link.close();
        waitFor(() -> "TCP Closed".equals(status().getText()));
    }

    // --- Send hex codes ---
    @Test
    public void manualTextIsGluedAndCutIntoThreeByteFrames() throws Exception {
        connect();
        // Spaces are dropped and the hex is cut every six digits: "01000AFF00640200FF" gives 01
        // 000A, FF 0064 and 02 00FF. The field is empty after each send.
        field("").setText("01 00 0A FF00640200FF");
        click("Envoyer");
        assertEquals("01 000A", readFrame());
        assertEquals("FF 0064", readFrame());
        assertEquals("02 00FF", readFrame());
        assertTrue(trace().contains("[out 3 bytes] FF 0064"));
        assertEquals("", field("").getText());
        // "0G" is traced as not hexadecimal, yet the following "070000" still goes out as 07 0000.
        field("").setText("0G 070000");
        click("Envoyer");
        assertEquals("07 0000", readFrame());
        assertTrue(trace().contains("[out byte Err] Not hexadecimal: 0G"));
        assertEquals("", field("").getText());
    }

    @Test
    public void onlySpacesSendNothing() throws Exception {
        connect();
        field("").setText("   ");
        click("Envoyer");
        assertTrue(trace().contains("[out byte Err] No message to send"));
    }

    // --- Receive ---
    @Test
    public void receivedFramesSetTheLabelsAndACloseRequestClearsTheStatus() throws Exception {
        connect();
        // Two frames arrive in one write. 01 0080 is position 128, and 128*360/256 = 180°. 0C 8000
        // is a pressure read unsigned as 32768. The wait is on the pressure label because it comes
        // from the second frame.
        toProgram.write(new byte[] {0x01, 0x00, (byte) 0x80, 0x0C, (byte) 0x80, 0x00});
        waitFor(() -> label("Pression : ") != null);
        assertEquals("Position : 180°", label("Position : ").getText());
        assertEquals("Pression : 32768 (8000)", label("Pression : ").getText());
        assertTrue(trace().contains("[In] 01 - 0080(128)"));
        // A close request from the device side clears the status checkbox.
        toProgram.write(new byte[] {(byte) 0x80, 0x00, (byte) 0xFF});
        waitFor(() -> !status().isSelected());
    }

    @Test
    public void framesSplitAcrossReadsAreJoined() throws Exception {
        connect();
        // The bytes are 7D FFFE and 01 0040, written as pieces of 2, 1, 1, 1 and 1 bytes with
        // pauses, so the frames reach the program split across reads. 0x40 = 64 gives 64*360/256 =
        // 90°, and FFFE is shown signed as -2.
        byte[] frames = {0x7D, (byte) 0xFF, (byte) 0xFE, 0x01, 0x00, 0x40};
        int[] cuts = {2, 3, 4, 5, 6}; // 2 + 1, puis 1 + 1 + 1
        int from = 0;
        for (int to : cuts) {
            toProgram.write(frames, from, to - from);
            toProgram.flush();
            from = to;
            Thread.sleep(250);
        }
        waitFor(() -> label("Position : ") != null);
        assertEquals("Position : 90°", label("Position : ").getText());
        assertTrue(trace().contains("[In] 7D - FFFE(-2)"));
    }

    @Test
    public void errorCodesAreNamed() throws Exception {
        connect();
        // Error frames 7D with parameters FFFF, FFFE, FFFD, FFFC and 0005. The wait ends on the
        // unrecognized-code text expected from 0005, and only then are the four named texts
        // checked.
        toProgram.write(new byte[] {0x7D, (byte) 0xFF, (byte) 0xFF, 0x7D, (byte) 0xFF, (byte) 0xFE,
                0x7D, (byte) 0xFF, (byte) 0xFD, 0x7D, (byte) 0xFF, (byte) 0xFC, 0x7D, 0x00, 0x05});
        waitFor(() -> trace().contains("Unrecognized error code"));
        String trace = trace();
        assertTrue(trace.contains("longueur de trame non multiple de 3"));
        assertTrue(trace.contains("code inexistant"));
        assertTrue(trace.contains("timeout pression de consigne non atteinte"));
        assertTrue(trace.contains("paquet de commandes trop long"));
    }

    // --- Turret ---
    @Test
    public void turretSliderShowsDegreesAndSendsOnRelease() throws Exception {
        connect();
        // The turret scrollbar is the one with maximum 255; the pressure one has maximum 1024. The
        // value 128 is shown as 180 degrees alongside the raw 128.
        JScrollBar turret = slider(255);
        onEdt(() -> turret.setValue(128));
        assertEquals("Position to set : 180 / 128", label("Position to set").getText());
        // The frame goes out only on mouse release, so a synthetic release is dispatched to the
        // scrollbar.
        onEdt(() -> turret.dispatchEvent(new MouseEvent(turret, MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals("01 0080", readFrame());
    }

    // --- Firing pressure ---
    @Test
    public void pressureSliderShowsTheValueToSet() throws Exception {
        onEdt(() -> slider(1024).setValue(300));
        assertEquals("Pression to set : 300", label("Pression to set").getText());
    }

    // --- Fire ---
    @Test
    public void fireSendsTheFiveFramesInOrder() throws Exception {
        connect();
        // Pressure 300 is 0x012C, which appears as the parameter of the 0A frame.
        onEdt(() -> slider(1024).setValue(300));
        click("Tirer");
        for (String frame : new String[] {"02 0000", "0A 012C", "06 0000", "04 03E8", "07 0000"})
            assertEquals(frame, readFrame());
        // The trace holds a comment line just before the 0A frame it explains.
        assertTrue(trace().contains("// Fermeture vanne si pression atteinte\n[out 3 bytes] 0A 012C"));
    }

    // --- Valves ---
    @Test
    public void valveButtonsSendTheirFrames() throws Exception {
        // Before connecting, a valve button only traces "Not connected" and sends nothing.
        click("Ouvre tir");
        assertTrue(trace().contains("[out byte Err] Not connected"));
        connect();
        onEdt(() -> slider(1024).setValue(300));
        String[][] buttons = {{"Ouvre rempl.", "02 0000"}, {"Ferme rempl.", "03 0000"},
                {"Ferme rempl. Actif", "0A 012C"}, {"Ouvre tir", "06 0000"}, {"Ferme tir", "07 0000"}};
        for (String[] b : buttons) {
            click(b[0]);
            // The button caption is the assertion message, so a failure names the button.
            assertEquals(b[0], b[1], readFrame());
        }
    }

    // --- Convert ---
    @Test
    public void convertFollowsTheFrameRules() {
        assertEquals("80", Convert.byte2Hexa((byte) 0x80));
        assertEquals("0A", Convert.byte2Hexa((byte) 10));
        assertEquals("FFFE", Convert.short2Hexa((short) -2));
        assertEquals("03E8", Convert.short2Hexa((short) 1000));
        // The high byte 0xFF shifted left keeps its sign, and OR-ing in 0xFE gives -2. In the next
        // case the low byte 0x80 is masked, so it does not extend its sign and the result is
        // 0x0180.
        assertEquals(-2, Convert.bytebyte2short((byte) 0xFF, (byte) 0xFE));
        assertEquals(0x0180, Convert.bytebyte2short((byte) 0x01, (byte) 0x80));
        assertEquals(Convert.int2degrees(200), Convert.short2degrees((short) 200));
        assertEquals(65535, Convert.short2pression((short) -1));
    }

    // --- aides ---
    private void connect() throws Exception {
        click("Connect Server");
        // The pending connection waits in the backlog, so accept can run after the click has
        // returned.
        link = device.accept();
        fromProgram = new DataInputStream(link.getInputStream());
        toProgram = link.getOutputStream();
    }

    private String readFrame() throws Exception {
        // A missing frame fails with a timeout after five seconds instead of hanging the test.
        link.setSoTimeout(5000);
        // Gives "OP PPPP" in uppercase hex, the same form as the expected strings.
        return String.format("%02X %04X", fromProgram.readUnsignedByte(), fromProgram.readUnsignedShort());
    }

    private void click(String text) throws Exception {
        onEdt(() -> button(text).doClick());
    }

    private AbstractButton button(String text) { return find(telec, AbstractButton.class, b -> text.equals(b.getText())); }
    private JTextField field(String text) { return find(telec, JTextField.class, f -> text.equals(f.getText())); }
    /**
     * Returns null until some label's text starts with the prefix, which waitFor relies on.
     */
    private JLabel label(String start) { return find(telec, JLabel.class, l -> l.getText().startsWith(start)); }
    private JScrollBar slider(int maximum) { return find(telec, JScrollBar.class, b -> b.getMaximum() == maximum); }
    /**
     * Takes the first checkbox in the tree, which is the connection status.
     */
    private JCheckBox status() { return find(telec, JCheckBox.class, c -> true); }
    private String trace() { return find(telec, JTextArea.class, a -> true).getText(); }

    /** Premier composant de l'arbre, du type donné, qui passe le test. */
    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        // Depth-first in component order, and a child is tested before its own children.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 50 times at 100 ms, then asserts once more so that a timeout fails the test.
        for (int i = 0; i < 50 && !condition.call(); i++) Thread.sleep(100);
        assertTrue(condition.call());
    }
}
