/*
 * Stores rows of named double values stamped with a time, keeps them sorted by that time, and
 * pulls column matrices out of them. A DataItem compares and equals others by time alone, so the
 * set holds at most one row per timestamp. add merges a row whose time is already present into the
 * stored row instead of inserting it. The getTimeSeries overloads narrow to a time range, keep
 * rows that have all (AND) or any (OR) of the requested columns, and return time in row 0 followed
 * by one row per column.
 */
package helper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

public class NdTimeSeries extends TreeSet<NdTimeSeries.DataItem> implements Serializable {

    private static final long serialVersionUID = 1000L;

    public static enum GetMode {
        AND,
        OR
    }

    /**
     * Maps column names to values; ordering and equality ignore the map contents, so two items
     * with the same time count as equal whatever values they hold.
     */
    public static class DataItem extends HashMap<String, Double> implements Comparable<DataItem>, Serializable {

        private static final long serialVersionUID = 1000L;
        private long time;

        public DataItem(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        @Override
        public int compareTo(DataItem t) {
            if (time < t.time) {
                return -1;
            } else if (time > t.time) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != getClass()) {
                return false;
            }
            DataItem other = (DataItem) obj;
            return (time == other.time);
        }

        @Override
        public String toString() {
            String string = "time=" + time + ":";
            for (Map.Entry<String, Double> entry : entrySet()) {
                string += " [" + entry.getKey() + "=" + entry.getValue() + "]";
            }
            return string;
        }
    }

    public double[][] getTimeSeries(String column_name) {
        return getTimeSeries(new String[]{column_name}, GetMode.AND);
    }

    public double[][] getTimeSeries(String[] columns_name, GetMode mode) {
        // The sentinel items at Long.MIN_VALUE and Long.MAX_VALUE, both inclusive, cover every
        // possible timestamp.
        return getTimeSeries(columns_name, new DataItem(Long.MIN_VALUE), true, new DataItem(Long.MAX_VALUE), true, mode);
    }

    public double[][] getTimeSeries(String[] columns_name, DataItem from, boolean fromInclusive, DataItem to, boolean toInclusive, GetMode mode) {
        NavigableSet<DataItem> subset = subSet(from, fromInclusive, to, toInclusive);
        // The first pass only counts matching rows so the array can be sized; the second pass must
        // apply the identical test or indexes will not line up.
        int len = 0;
        for (DataItem dataItem : subset) {
            boolean go = false;
            if (mode == GetMode.AND) {
                go = true;
            }
            // In AND mode one missing column rejects the row; in OR mode one present column
            // accepts it. With an empty column list, AND accepts every row and OR accepts none.
            for (String column_name : columns_name) {
                if (dataItem.containsKey(column_name) && mode == GetMode.OR) {
                    go = true;
                    break;
                }
                if (!dataItem.containsKey(column_name) && mode == GetMode.AND) {
                    go = false;
                    break;
                }
            }
            if (go) {
                len++;
            }
        }
        // For example, columns {"a","b"} with three matching rows gives a 3x3 array: times, then a
        // values, then b values.
        double[][] X = new double[1 + columns_name.length][len];
        int i = 0;
        for (DataItem dataItem : subset) {
            boolean go = false;
            if (mode == GetMode.AND) {
                go = true;
            }
            for (String column_name : columns_name) {
                if (dataItem.containsKey(column_name) && mode == GetMode.OR) {
                    go = true;
                    break;
                }
                if (!dataItem.containsKey(column_name) && mode == GetMode.AND) {
                    go = false;
                    break;
                }
            }
            if (go) {
                int j = 1;
                // The long time is widened to double, so very large timestamps can lose precision.
                X[0][i] = dataItem.time;
                for (String column_name : columns_name) {
                    if (dataItem.containsKey(column_name)) {
                        X[j][i] = dataItem.get(column_name);
                    } else {
                        // In OR mode a row can match while lacking some columns, and those cells
                        // become NaN.
                        X[j][i] = Double.NaN;
                    }
                    j++;
                }
                i++;
            }
        }
        return X;
    }

    @Override
    public boolean add(DataItem dataItem) {
        // Using the item as both inclusive bounds finds any stored item with the same time.
        NavigableSet<DataItem> subset = subSet(dataItem, true, dataItem, true);
        if (subset.isEmpty()) {
            return super.add(dataItem);
        } else {
            DataItem prev = subset.first();
            for (Map.Entry<String, Double> entry : dataItem.entrySet()) {
                // The new item's values overwrite matching keys, and keys present only in the
                // stored item are kept. The method reports true even when it merges.
                prev.put(entry.getKey(), entry.getValue());
            }
            return true;
        }
    }
}
