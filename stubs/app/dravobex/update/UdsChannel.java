// Stand-in for the serial channel interface of the scanner vendor's firmware-update SDK, which no
// registry here serves: the byte stream the updater talks to the scanner through.
package app.dravobex.update;

public interface UdsChannel {
    int read(byte[] buffer, int offset, int len, int timeout, int delay);

    void setTimeout(int timeout);

    void close();

    boolean isOpen();

    boolean write(byte[] buffer, int offset, int len);

    int getBaudrate();

    boolean write(byte[] bytes);

    boolean setBaudrate(int baudrate);

    boolean canChangeBaudrate();
}
