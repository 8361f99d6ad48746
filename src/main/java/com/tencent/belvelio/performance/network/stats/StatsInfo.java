/*
 * Holds one row of a whitespace-separated network statistics table, with every column kept as text
 * in a String field tagged by its @Column index. initFieldList gathers the tagged fields into the
 * shared static fieldList in column order, and toString reads them back through reflection to
 * print a tab-separated row. Rows count as equal when iface, acct_tag_hex, uid_tag_int and cnt_set
 * match. add then sums the byte and packet counters of a matching row into this one, which is how
 * the parser's merge folds repeated rows together.
 */
package com.tencent.belvelio.performance.network.stats;

import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.belvelio.performance.network.Column;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * 数据类
 *
 * 网络消耗记录
 */
public class StatsInfo {
    public static final String TAG = "Performance-Network-StatsInfo";
    public static final List<Field> fieldList = new ArrayList<>();

    @Column(0)
    public String idx;
    @Column(1)
    public String iface;
    @Column(2)
    public String acct_tag_hex;
    @Column(3)
    public String uid_tag_int;
    @Column(4)
    public String cnt_set;
    @Column(5)
    public String rx_bytes;
    @Column(6)
    public String rx_packets;
    @Column(7)
    public String tx_bytes;
    @Column(8)
    public String tx_packets;
    @Column(9)
    public String rx_tcp_bytes;
    @Column(10)
    public String rx_tcp_packets;
    @Column(11)
    public String rx_udp_bytes;
    @Column(12)
    public String rx_udp_packets;
    @Column(13)
    public String rx_other_bytes;
    @Column(14)
    public String rx_other_packets;
    @Column(15)
    public String tx_tcp_bytes;
    @Column(16)
    public String tx_tcp_packets;
    @Column(17)
    public String tx_udp_bytes;
    @Column(18)
    public String tx_udp_packets;
    @Column(19)
    public String tx_other_bytes;
    @Column(20)
    public String tx_other_packets;

    public static synchronized void initFieldList() {
        final Field[] fields = StatsInfo.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if (field.getAnnotation(Column.class) != null) {
                    fieldList.add(field);
                }
            }

            Collections.sort(fieldList, new Comparator<Field>() {
                @Override
                public int compare(Field o1, Field o2) {
                    Column col1 = o1.getAnnotation(Column.class);
                    Column col2 = o2.getAnnotation(Column.class);
                    // Every field in the list carries @Column, so the fallback of 0 is only
                    // reached for equal indexes; for example, Column(2) against Column(7) returns
                    // -1, so acct_tag_hex sorts before tx_bytes.
                    if (col1 != null && col2 != null) {
                        if (col1.value() < col2.value()) {
                            return -1;
                        }
                        if (col1.value() > col2.value()) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Only the sixteen counter columns from rx_bytes to tx_other_packets are summed; idx and the
     * four key columns keep this row's values. Each pair is parsed with MathUtils.parseLong, added
     * as long, and stored back as text, so "100" plus "50" gives "150".
     */
    public void add(StatsInfo statsInfo) {
        this.rx_bytes = String.valueOf(MathUtils.parseLong(this.rx_bytes) + MathUtils.parseLong(statsInfo.rx_bytes));
        this.rx_packets = String.valueOf(MathUtils.parseLong(this.rx_packets) + MathUtils.parseLong(statsInfo.rx_packets));
        this.tx_bytes = String.valueOf(MathUtils.parseLong(this.tx_bytes) + MathUtils.parseLong(statsInfo.tx_bytes));
        this.tx_packets = String.valueOf(MathUtils.parseLong(this.tx_packets) + MathUtils.parseLong(statsInfo.tx_packets));
        this.rx_tcp_bytes = String.valueOf(MathUtils.parseLong(this.rx_tcp_bytes) + MathUtils.parseLong(statsInfo.rx_tcp_bytes));
        this.rx_tcp_packets = String.valueOf(MathUtils.parseLong(this.rx_tcp_packets) + MathUtils.parseLong(statsInfo.rx_tcp_packets));
        this.rx_udp_bytes = String.valueOf(MathUtils.parseLong(this.rx_udp_bytes) + MathUtils.parseLong(statsInfo.rx_udp_bytes));
        this.rx_udp_packets = String.valueOf(MathUtils.parseLong(this.rx_udp_packets) + MathUtils.parseLong(statsInfo.rx_udp_packets));
        this.rx_other_bytes = String.valueOf(MathUtils.parseLong(this.rx_other_bytes) + MathUtils.parseLong(statsInfo.rx_other_bytes));
        this.rx_other_packets = String.valueOf(MathUtils.parseLong(this.rx_other_packets) + MathUtils.parseLong(statsInfo.rx_other_packets));
        this.tx_tcp_bytes = String.valueOf(MathUtils.parseLong(this.tx_tcp_bytes) + MathUtils.parseLong(statsInfo.tx_tcp_bytes));
        this.tx_tcp_packets = String.valueOf(MathUtils.parseLong(this.tx_tcp_packets) + MathUtils.parseLong(statsInfo.tx_tcp_packets));
        this.tx_udp_bytes = String.valueOf(MathUtils.parseLong(this.tx_udp_bytes) + MathUtils.parseLong(statsInfo.tx_udp_bytes));
        this.tx_udp_packets = String.valueOf(MathUtils.parseLong(this.tx_udp_packets) + MathUtils.parseLong(statsInfo.tx_udp_packets));
        this.tx_other_bytes = String.valueOf(MathUtils.parseLong(this.tx_other_bytes) + MathUtils.parseLong(statsInfo.tx_other_bytes));
        this.tx_other_packets = String.valueOf(MathUtils.parseLong(this.tx_other_packets) + MathUtils.parseLong(statsInfo.tx_other_packets));
    }

    /**
     * idx and all counters are left out, so two rows with the same key but different totals are
     * equal, which lets mergeStatsInfos find the row to add into.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof StatsInfo)) return false;

        StatsInfo statsInfo = (StatsInfo) o;
        return Objects.equals(iface, statsInfo.iface)
                && Objects.equals(acct_tag_hex, statsInfo.acct_tag_hex)
                && Objects.equals(uid_tag_int, statsInfo.uid_tag_int)
                && Objects.equals(cnt_set, statsInfo.cnt_set);
    }

    @Override
    public int hashCode() {
        // Hashes the same four key fields that equals compares, so equal rows share a hash.
        return Objects.hash(iface, acct_tag_hex, uid_tag_int, cnt_set);
    }

    @Override
    public String toString() {
        // Builds the column list lazily on the first call, so callers need no separate setup step.
        if (fieldList.isEmpty()) {
            initFieldList();
        }

        final StringBuilder sb = new StringBuilder();

        try {
            for (int i = 0; i < fieldList.size(); i++) {
                Field field = fieldList.get(i);
                // A null column is appended as the text "null" by StringBuilder.
                sb.append(field.get(this));
                // Columns are joined by tabs and the last one, column 20, ends with a newline, so
                // each call yields one complete line.
                if (i < fieldList.size() - 1) {
                    sb.append("\t");
                } else {
                    sb.append("\n");
                }
            }
        } catch (Exception e) {
            // A reflection failure is logged, and whatever part of the row was already built is
            // returned.
            Logger.w(TAG, e.toString());
        }

        return sb.toString();
    }
}
