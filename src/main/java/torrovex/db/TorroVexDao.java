/*
 * Declares the task table's operations: three reads that return matching rows in ascending id
 * order, a batch insert, an update matched on id, and a batch delete by id.
 */
package torrovex.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Date;
import java.util.List;

@Dao
public interface TorroVexDao {
    @Query("SELECT * FROM TorroVexDBTask ORDER BY id ASC")
    List<TorroVexDbTask> getAll();

    @Query("SELECT * FROM TorroVexDBTask WHERE deviceType = :deviceType " +
            "AND providerCode = :providerCode AND hardwareModel = :hardwareModel " +
            " ORDER BY id ASC")
    List<TorroVexDbTask> findByDeviceProviderModel(int deviceType, String providerCode, String hardwareModel);

    /**
     * The Date argument becomes epoch milliseconds, and the comparison is strictly earlier.
     */
    @Query("SELECT * FROM TorroVexDBTask WHERE taskCreateTime < :dueDate ORDER BY id ASC")
    List<TorroVexDbTask> findCreatedBefore(Date dueDate);

    @Insert
    void insertAll(TorroVexDbTask... torroVexTasks);

    /**
     * This runs as an update matched on id, replacing on conflict, so it adds no row for an id not
     * already stored.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void insert(TorroVexDbTask torroVexTask);

    @Delete
    void delete(TorroVexDbTask... torroVexTasks);
}
