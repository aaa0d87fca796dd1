/*
 * Builds a small series from four single-column items, two of them at time 10, then prints the
 * arrays it yields for column a alone, for a and b under AND and under OR, and for an OR limited
 * to times from 10 up to 30. It ends by printing the earliest item.
 */
import helper.NdTimeSeries;
import helper.NdTimeSeries.DataItem;
import helper.NdTimeSeries.GetMode;
import java.util.Arrays;

public class Example {

    static DataItem item(long time, String column, double value) {
        DataItem item = new DataItem(time);
        item.put(column, value);
        return item;
    }

    public static void main(String[] args) {
        NdTimeSeries series = new NdTimeSeries();
        series.add(item(30, "a", 3.0));
        series.add(item(10, "a", 1.0));
        series.add(item(20, "b", 20.0));
        series.add(item(10, "b", 10.0)); // same time as the item at 10: merged into it
        String[] columns = {"a", "b"};

        System.out.println("a:       " + Arrays.deepToString(series.getTimeSeries("a")));
        System.out.println("a AND b: " + Arrays.deepToString(series.getTimeSeries(columns, GetMode.AND)));
        System.out.println("a OR b:  " + Arrays.deepToString(series.getTimeSeries(columns, GetMode.OR)));
        // A true lower flag keeps time 10 and a false upper flag drops time 30, so only times 10
        // and 20 should appear.
        System.out.println("a OR b in [10, 30): " + Arrays.deepToString(series.getTimeSeries(
                columns, new DataItem(10), true, new DataItem(30), false, GetMode.OR)));
        System.out.println("first item: " + series.first());
    }
}
