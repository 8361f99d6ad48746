/*
 * Converts between Date and epoch milliseconds so the DAO can store dates in integer columns.
 */
package torrovex.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date toDate(long epochInMs) {
        return new Date(epochInMs);
    }

    @TypeConverter
    public static long toMillis(Date memberSince) {
        return memberSince.getTime();
    }
}
