package app.media;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

/**
 * The map from the surroundings' loudness to the speaking volume that the silence-detect config
 * gives: "environment_db_values" (rising dB bounds) and "volume_map_values" (the volume for each
 * band), both comma-separated. A pair of lists that cannot be read, or of different lengths, is
 * dropped and the map left empty.
 */
public class VolumeMapper {

    private static final VolumeMapper INSTANCE = new VolumeMapper();

    private double[] dbBounds = new double[0];
    private int[] volumes = new int[0];

    public static VolumeMapper getInstance() {
        return INSTANCE;
    }

    public synchronized void setMapConfig(String dbValues, String mapValues) {
        dbBounds = new double[0];
        volumes = new int[0];
        if (TextUtils.isEmpty(dbValues) || TextUtils.isEmpty(mapValues)) {
            return;
        }
        String[] dbParts = dbValues.split(",");
        String[] mapParts = mapValues.split(",");
        if (dbParts.length != mapParts.length) {
            XlogHelper.logErrorMessage("VolumeMapper", "db values and volume values differ in count: " + dbValues + " / " + mapValues);
            return;
        }
        double[] bounds = new double[dbParts.length];
        int[] levels = new int[mapParts.length];
        try {
            for (int i = 0; i < dbParts.length; i++) {
                bounds[i] = Double.parseDouble(dbParts[i].trim());
                levels[i] = Integer.parseInt(mapParts[i].trim());
            }
        } catch (NumberFormatException e) {
            XlogHelper.logErrorMessage("VolumeMapper", "bad volume map: " + dbValues + " / " + mapValues);
            return;
        }
        dbBounds = bounds;
        volumes = levels;
    }
}
