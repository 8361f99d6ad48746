package app.fw.upgrade.core;

/**
 * 升级的标记
 */
public interface FwMarker {

}
