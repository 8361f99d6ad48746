package torrovex.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class TorroVexDbTask {
    /**
     * Stays 0 on new tasks so that the insert statement's nullif lets the database choose the key;
     * reads fill it from the row.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int deviceType;
    public String providerCode;
    public String hardwareModel;
    public String fwVersion;
    public Date taskCreateTime;
    public String upgradeStatus;
    public String fwPath;
    public String fileMd5;
    public Date lastUpgradeTime;

    /**
     * Used for reading rows: the DAO creates an empty task, then assigns every field from the
     * cursor.
     */
    public TorroVexDbTask() {
    }

    @Override
    public String toString() {
        return "TorroVexDBTask{" +
                "id=" + id +
                ", deviceType='" + deviceType + '\'' +
                ", providerCode='" + providerCode + '\'' +
                ", hardwareModel='" + hardwareModel + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                ", taskCreateTime=" + taskCreateTime +
                ", upgradeStatus='" + upgradeStatus + '\'' +
                ", fwPath='" + fwPath + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", lastUpgradeTime=" + lastUpgradeTime +
                '}';
    }

    @Ignore
    public TorroVexDbTask(int deviceType, String providerCode, String hardwareModel, String fwVersion, Date taskCreateTime, String upgradeStatus, String fwPath, String fileMd5, Date lastUpgradeTime) {
        this.deviceType = deviceType;
        this.providerCode = providerCode;
        this.hardwareModel = hardwareModel;
        this.fwVersion = fwVersion;
        this.taskCreateTime = taskCreateTime;
        this.upgradeStatus = upgradeStatus;
        this.fwPath = fwPath;
        this.fileMd5 = fileMd5;
        this.lastUpgradeTime = lastUpgradeTime;
    }
}
