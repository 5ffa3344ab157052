// Stand-in for the prototype air cannon (turret, fill valve, fire valve), not the device itself:
// it only answers the 3-byte frames of meltalin.TelecProf so that the program can be tried here.
// Start: java stubs/DeviceStandIn.java [port]   (port 5000 when none is given; loopback only)

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceStandIn {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("Device stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                try (Socket socket = server.accept()) {
                    System.out.println("Connected: " + socket.getRemoteSocketAddress());
                    serve(new DataInputStream(socket.getInputStream()),
                          new DataOutputStream(socket.getOutputStream()));
                } catch (EOFException e) {
                    System.out.println("Connection ended by the program");
                } catch (IOException e) {
                    System.out.println("Connection lost: " + e.getMessage());
                }
            }
        }
    }

    /** Reads whole frames until the close request, answering as the device would. */
    private static void serve(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            int op = in.readUnsignedByte();
            int param = in.readUnsignedShort();
            System.out.printf("frame %02X %04X%n", op, param);
            switch (op) {
                case 0x01: answer(out, 0x01, param); break;   // position reached
                case 0x0A: answer(out, 0x0C, param); break;   // pressure reached
                case 0x02: case 0x03: case 0x04: case 0x06: case 0x07: break;
                case 0x80:
                    if (param == 0x00FF) {
                        answer(out, 0x80, 0x00FF);
                        System.out.println("Close requested: connection closed");
                        return;
                    }
                    // falls through: any other parameter is not a known command
                default: answer(out, 0x7D, 0xFFFE);           // code inexistant
            }
        }
    }

    private static void answer(DataOutputStream out, int op, int param) throws IOException {
        out.write(new byte[] {(byte) op, (byte) (param >> 8), (byte) param});
        out.flush();
        System.out.printf("  answer %02X %04X%n", op, param);
    }
}
