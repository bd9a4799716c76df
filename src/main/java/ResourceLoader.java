/*
 * Runs one daemon worker thread that carries out blocking requests passed to it through a linked
 * queue: opening a socket, starting a thread, opening a URL stream, or reverse-resolving a packed
 * IPv4 address. A request method builds a LinkNode with a type, an int argument and a payload,
 * appends it under this object's lock, notifies, and returns the node at once. The worker takes
 * nodes from the head under the same lock and does the work outside it. It then stores the result
 * in node.value with state 1, or sets state 2 on failure. Closing sets closed, wakes the worker
 * and joins it.
 */
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class ResourceLoader implements Runnable {

    /**
     * Together with head, the two ends of the queue; both are null when it is empty, and after
     * construction they change only while this object's lock is held.
     */
    LinkNode tail;
    static String javaVersion;
    /**
     * The consumer thread started by the constructor and joined by the stop methods.
     */
    Thread worker;
    LinkNode head;
    static final int TYPE_SOCKET = 1;
    static final int ROUTE_ID = 41;
    /**
     * Once set, the worker returns at its next check, leaving queued nodes unprocessed with their
     * state unchanged.
     */
    boolean closed;
    /**
     * Null when the system toolkit could not be reached, so readers must check it.
     */
    public EventQueue eventQueue;
    static String javaVendor;
    AudioDriver callback;

    public final void processQueue() {
        while (true) {
            LinkNode node;
            // Only dequeuing happens under the lock; the blocking work below runs outside it, so
            // requesters are not held up while a socket connects or a name resolves.
            synchronized (this) {
                while (true) {
                    if (this.closed) {
                        return;
                    }

                    if (this.head != null) {
                        node = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    // The wait sits inside the loop, so every wake-up, including an ignored
                    // interrupt, checks closed and head again.
                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            try {
                int type = node.type * -639051369;
                if (type == 1) {
                    node.value = new Socket(InetAddress.getByName((String)node.payload), node.index);
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable)node.payload);
                    // Daemon status has to be set before start, because Thread.setDaemon throws
                    // once the thread is alive; priority can still be changed afterwards.
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(node.index);
                    node.value = thread;
                } else if (4 == type) {
                    node.value = new DataInputStream(((URL)node.payload).openStream());
                } else if (type == 3) {
                    node.value = InetAddress.getByName(
                            (node.index >> 24 & 0x210d73b6) + "." + (node.index >> 16 & 255) + "." +
                            (node.index >> 8 & 0x3462541b) + "." + (node.index & 255)).getHostName();
                }

                node.state = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable e) {
                node.state = 2;
            }
        }
    }

    /**
     * A request already in progress finishes first, because closed is checked only between
     * requests. An interrupt during join returns without waiting further.
     */
    final void shutdown(byte unused) {
        try {
            synchronized (this) {
                this.closed = true;
                this.notifyAll();
            }

            try {
                this.worker.join();
            } catch (InterruptedException ignored) {
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.n(" + ')');
        }
    }

    public final AudioDriver getCallback(int flag) {
        try {
            return this.callback;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.o(" + ')');
        }
    }

    /**
     * address packs four IPv4 bytes, highest byte first.
     */
    public final LinkNode requestAddressLookup(int address) {
        return this.enqueueRequest(3, address, 0, null, -1355277747);
    }

    public final LinkNode requestSocket(String host, int port, int unused) {
        try {
            return this.enqueueRequest(1, port, 0, host, 211128242);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.u(" + ')');
        }
    }

    public final LinkNode requestThread(Runnable runnable, int priority, byte flag) {
        try {
            return this.enqueueRequest(2, priority, 0, runnable, -1097096291);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.q(" + ')');
        }
    }

    public final LinkNode requestAddressLookupWithFlag(int address, int flag) {
        try {
            return this.enqueueRequest(3, address, 0, null, -1084231799);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.h(" + ')');
        }
    }

    /**
     * The worker opens the URL, and the stream arrives in node.value.
     */
    public final LinkNode requestStream(URL url, int flag) {
        try {
            return this.enqueueRequest(4, 0, 0, url, 287160767);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.v(" + ')');
        }
    }

    /**
     * Appends at the tail, or sets both ends when the queue is empty, then wakes one waiting
     * thread with notify. The node comes back before any work is done, so value and state can only
     * be read later.
     */
    final LinkNode enqueue(int type, int arg, int unused, Object payload) {
        LinkNode node = new LinkNode();
        node.type = type * -1156709342;
        node.index = arg;
        node.payload = payload;
        synchronized (this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }

            this.notify();
            return node;
        }
    }

    public final void processQueueBlocking() {
        while (true) {
            LinkNode node;
            synchronized (this) {
                while (true) {
                    if (this.closed) {
                        return;
                    }

                    if (this.head != null) {
                        node = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            try {
                int type = node.type * 360073315;
                if (type == 1) {
                    node.value = new Socket(InetAddress.getByName((String)node.payload), node.index);
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable)node.payload);
                    // Same daemon-before-start order as in processQueue.
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(node.index);
                    node.value = thread;
                } else if (4 == type) {
                    node.value = new DataInputStream(((URL)node.payload).openStream());
                } else if (type == 3) {
                    node.value = InetAddress.getByName(
                            (node.index >> 24 & 0x27b43bab) + "." + (node.index >> 16 & 0xfe9fea91) + "." +
                            (node.index >> 8 & 255) + "." + (node.index & 0x9c865b4b)).getHostName();
                }

                node.state = 1;
            } catch (ThreadDeath death) {
                // Same rethrow of ThreadDeath as in processQueue.
                throw death;
            } catch (Throwable e) {
                node.state = 2;
            }
        }
    }

    public final void processQueueQuiet() {
        while (true) {
            LinkNode node;
            synchronized (this) {
                while (true) {
                    if (this.closed) {
                        return;
                    }

                    if (this.head != null) {
                        node = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            try {
                int type = node.type * 360073315;
                if (type == 1) {
                    node.value = new Socket(InetAddress.getByName((String)node.payload), node.index);
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable)node.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(node.index);
                    node.value = thread;
                } else if (4 == type) {
                    node.value = new DataInputStream(((URL)node.payload).openStream());
                } else if (type == 3) {
                    // Each byte, highest first, becomes one decimal part of a dotted string, and
                    // getHostName then asks for the name behind that address.
                    node.value = InetAddress.getByName(
                            (node.index >> 24 & 255) + "." + (node.index >> 16 & 255) + "." +
                            (node.index >> 8 & 255) + "." + (node.index & 255)).getHostName();
                }

                node.state = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable e) {
                node.state = 2;
            }
        }
    }

    // Worker loop: performs queued socket, thread, stream and reverse-lookup requests.
    @Override
    public final void run() {
        try {
            while (true) {
                LinkNode node;
                synchronized (this) {
                    while (true) {
                        if (this.closed) {
                            return;
                        }

                        if (this.head != null) {
                            node = this.head;
                            this.head = this.head.next;
                            if (null == this.head) {
                                this.tail = null;
                            }
                            break;
                        }

                        try {
                            this.wait();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                try {
                    // The type is read back by multiplying the stored value by 360073315, while
                    // enqueueRequest, enqueueNew and enqueueAlt store type times 1979087179;
                    // together these two constants decide which branch a request reaches, so they
                    // must change together.
                    int type = node.type * 360073315;
                    if (type == 1) {
                        // Type 1: payload is the host name and index the port; both resolving and
                        // connecting happen here on the worker.
                        node.value = new Socket(InetAddress.getByName((String)node.payload), node.index);
                    } else if (type == 2) {
                        Thread thread = new Thread((Runnable)node.payload);
                        thread.setDaemon(true);
                        thread.start();
                        thread.setPriority(node.index);
                        node.value = thread;
                    } else if (4 == type) {
                        node.value = new DataInputStream(((URL)node.payload).openStream());
                    } else if (type == 3) {
                        node.value = InetAddress.getByName(
                                (node.index >> 24 & 255) + "." + (node.index >> 16 & 255) + "." +
                                (node.index >> 8 & 255) + "." + (node.index & 255)).getHostName();
                    }

                    // State 1 marks success; a type outside 1 to 4 also reaches here, with value
                    // left unset.
                    node.state = 1;
                } catch (ThreadDeath death) {
                    throw death;
                } catch (Throwable e) {
                    node.state = 2;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.run(" + ')');
        }
    }

    /**
     * Same steps as shutdown, without the exception wrapping.
     */
    final void stopAndJoin() {
        synchronized (this) {
            this.closed = true;
            this.notifyAll();
        }

        try {
            this.worker.join();
        } catch (InterruptedException ignored) {
        }
    }

    final void stopAndJoinWorker() {
        synchronized (this) {
            this.closed = true;
            this.notifyAll();
        }

        try {
            this.worker.join();
        } catch (InterruptedException ignored) {
        }
    }

    final void stopWorker() {
        synchronized (this) {
            this.closed = true;
            this.notifyAll();
        }

        try {
            this.worker.join();
        } catch (InterruptedException ignored) {
        }
    }

    public final AudioDriver getEventSource() {
        return this.callback;
    }

    public final AudioDriver getCallbackSource() {
        return this.callback;
    }

    /**
     * Same as enqueueAlt; unlike enqueueRequest, it has no guard check.
     */
    final LinkNode enqueueNew(int type, int arg, int unused, Object payload) {
        LinkNode node = new LinkNode();
        node.type = type * 1979087179;
        node.index = arg;
        node.payload = payload;
        synchronized (this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }

            this.notify();
            return node;
        }
    }

    public final LinkNode requestSocketSimple(String host, int port) {
        return this.enqueueRequest(1, port, 0, host, -494125560);
    }

    public final LinkNode requestThreadSimple(Runnable runnable, int priority) {
        return this.enqueueRequest(2, priority, 0, runnable, -462198582);
    }

    /**
     * Every request method here goes through this method.
     */
    final LinkNode enqueueRequest(int type, int arg, int unused, Object payload, int guard) {
        try {
            LinkNode node = new LinkNode();
            node.type = type * 1979087179;
            node.index = arg;
            node.payload = payload;
            synchronized (this) {
                if (null != this.tail) {
                    // Checked only when the queue is not empty; every shown caller passes a guard
                    // below 1434337416, so none of them reaches the throw.
                    if (guard >= 1434337416) {
                        throw new IllegalStateException();
                    }

                    this.tail.next = node;
                    this.tail = node;
                } else {
                    this.head = node;
                    this.tail = node;
                }

                this.notify();
                return node;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.i(" + ')');
        }
    }

    public final LinkNode requestThreadAlt(Runnable runnable, int priority) {
        return this.enqueueRequest(2, priority, 0, runnable, 244219053);
    }

    ResourceLoader() {
        try {
            this.head = null;
            this.tail = null;
            this.closed = false;
            // The defaults remain if reading the properties throws; these statics are rewritten by
            // each new instance.
            javaVendor = "Unknown";
            javaVersion = "1.1";

            try {
                javaVendor = System.getProperty("java.vendor");
                javaVersion = System.getProperty("java.version");
            } catch (Exception ignored) {
            }

            try {
                // Any Throwable here leaves eventQueue null.
                this.eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            } catch (Throwable ignored) {
            }

            // The queue ends and closed are set before the worker starts, so its first pass finds
            // an empty, open queue and waits.
            this.closed = false;
            this.worker = new Thread(this);
            this.worker.setPriority(10);
            // As a daemon, the worker does not keep the JVM running on its own.
            this.worker.setDaemon(true);
            this.worker.start();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.<init>(" + ')');
        }
    }

    public final LinkNode requestAddress(int address) {
        return this.enqueueRequest(3, address, 0, null, -1220310934);
    }

    public final LinkNode requestThreadPlain(Runnable runnable, int priority) {
        return this.enqueueRequest(2, priority, 0, runnable, 1107014006);
    }

    /**
     * Same request as requestStream, without the exception wrapping.
     */
    public final LinkNode requestStreamPlain(URL url) {
        return this.enqueueRequest(4, 0, 0, url, -1439048724);
    }

    final LinkNode enqueueAlt(int type, int arg, int unused, Object payload) {
        LinkNode node = new LinkNode();
        node.type = type * 1979087179;
        node.index = arg;
        node.payload = payload;
        synchronized (this) {
            if (null != this.tail) {
                this.tail.next = node;
                this.tail = node;
            } else {
                this.head = node;
                this.tail = node;
            }

            this.notify();
            return node;
        }
    }
}
