package app.device2;

import java.io.InputStream;

/**
 * Reads a command's output. The caller destroys the process after consume returns, so reading must
 * finish inside it.
 */
public interface StreamConsumer
{
    /**
     * 处理流
     *
     * @param stream input stream
     */
    void consume(InputStream stream);
}
