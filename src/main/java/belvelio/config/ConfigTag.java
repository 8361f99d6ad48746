package belvelio.config;

/**
 * The IoT service's system API as the client SDK hands it out (IoTManager.getSystemApi); it has
 * no calls of its own yet.
 */
public interface ConfigTag {
}
