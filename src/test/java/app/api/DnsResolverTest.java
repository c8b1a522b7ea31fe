/*
 * Runs DnsResolver against a UDP DNS responder that listens on a free loopback port for the length
 * of each test. The responder returns an A record for one name and NXDOMAIN for all other names.
 * Setup points the app.dns.servers property at the responder. Teardown puts back the value saved
 * at construction, then closes the socket, which ends the responder thread. One test proves that
 * the configured server was asked. The other proves that a name the responder refuses still
 * resolves.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Section;

/**
 * DnsResolver against a small DNS responder on 127.0.0.1 that knows one name. The names are IP
 * literals, so that the system resolver answers them without the network.
 */
public class DnsResolverTest {

    DatagramSocket socket;
    /**
     * Read when the instance is built, before setup overwrites the property, so teardown can put
     * back the value the test run started with.
     */
    String servers = System.getProperty("app.dns.servers");

    @Before
    public void startResponder() throws Exception {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread responder = new Thread(() -> {
            try {
                // The loop has no exit of its own. It ends only when receive or send throws, as
                // happens once teardown closes the socket.
                while (true) {
                    // A new 512-byte buffer for each query, the classic size limit of a UDP DNS
                    // message.
                    DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                    socket.receive(packet);
                    // receive sets the packet length, and copyOf trims the buffer to it so the
                    // parser sees only the received bytes and no trailing zeros.
                    Message query = new Message(Arrays.copyOf(packet.getData(), packet.getLength()));
                    // The reply reuses the query's ID and sets QR, so the resolver can match it to
                    // its question as a response.
                    Message answer = new Message(query.getHeader().getID());
                    answer.getHeader().setFlag(Flags.QR);
                    answer.addRecord(query.getQuestion(), Section.QUESTION);
                    Name name = query.getQuestion().getName();
                    if (name.equals(Name.fromString("127.0.0.9.")))
                        answer.addRecord(new ARecord(name, DClass.IN, 60, InetAddress.getByName("127.0.0.2")), Section.ANSWER);
                    else
                        answer.getHeader().setRcode(Rcode.NXDOMAIN);
                    byte[] wire = answer.toWire();
                    socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        // A daemon thread cannot keep the JVM alive if it is still blocked in receive.
        responder.setDaemon(true);
        responder.start();
        System.setProperty("app.dns.servers", "127.0.0.1:" + socket.getLocalPort());
    }

    @After
    public void stopResponder() {
        System.setProperty("app.dns.servers", servers);
        socket.close();
    }

    @Test
    public void answersFromItsResolvers() throws Exception {
        assertEquals(List.of(InetAddress.getByName("127.0.0.2")), new DnsResolver().lookup("127.0.0.9"));
    }

    @Test
    public void fallsBackToTheSystemResolver() throws Exception {
        // The responder answers NXDOMAIN for this name, yet the expected result is the literal's
        // own address.
        assertEquals(List.of(InetAddress.getByName("127.0.0.3")), new DnsResolver().lookup("127.0.0.3"));
    }
}
