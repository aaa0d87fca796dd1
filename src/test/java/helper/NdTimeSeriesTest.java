/*
 * Tests NdTimeSeries through its public methods on a fixture built by series(). They cover adding
 * items out of time order, merging items that share a time, and per-column arrays whose first row
 * holds times and whose later rows hold one column each. They also cover AND versus OR selection,
 * inclusive and exclusive window bounds, and a round trip through Java serialization.
 */
package helper;

import static org.junit.jupiter.api.Assertions.*;

import helper.NdTimeSeries.DataItem;
import helper.NdTimeSeries.GetMode;
import java.io.*;
import org.junit.jupiter.api.Test;

class NdTimeSeriesTest {

    static final double NaN = Double.NaN;
    static final String[] AB = {"a", "b"};

    static DataItem item(long time, String column, double value) {
        DataItem item = new DataItem(time);
        item.put(column, value);
        return item;
    }

    /** Times 10 (a, b), 20 (b) and 30 (a), added out of order, 10 in two parts. */
    static NdTimeSeries series() {
        NdTimeSeries series = new NdTimeSeries();
        series.add(item(30, "a", 3));
        series.add(item(10, "a", 1));
        series.add(item(20, "b", 20));
        series.add(item(10, "b", 10));
        return series;
    }

    @Test
    void addOrdersByTimeAndMergesSameTime() {
        NdTimeSeries series = series();
        assertEquals(3, series.size());
        assertEquals(10, series.first().getTime());
        assertEquals(30, series.last().getTime());
        // Adding at an existing time still returns true but keeps the size at 3. The toString
        // check shows that a=5 replaces a=1 while b=10 stays.
        assertTrue(series.add(item(10, "a", 5)));
        assertEquals(3, series.size());
        assertEquals("time=10: [a=5.0] [b=10.0]", series.first().toString());
    }

    @Test
    void oneColumnKeepsItemsThatHoldIt() {
        assertArrayEquals(new double[][]{{10, 30}, {1, 3}}, series().getTimeSeries("a"));
    }

    @Test
    void andNeedsEveryColumnOrAnyWithNaN() {
        NdTimeSeries series = series();
        // AND keeps only time 10, the one time holding both a and b. OR keeps every time and fills
        // gaps with NaN, so time 20 has no a and time 30 has no b.
        assertArrayEquals(new double[][]{{10}, {1}, {10}}, series.getTimeSeries(AB, GetMode.AND));
        assertArrayEquals(new double[][]{{10, 20, 30}, {1, NaN, 3}, {10, 20, NaN}},
                series.getTimeSeries(AB, GetMode.OR));
        // With no columns, AND keeps every time because no column can be missing, while OR keeps
        // none and returns one empty time row.
        assertArrayEquals(new double[][]{{10, 20, 30}}, series.getTimeSeries(new String[0], GetMode.AND));
        assertArrayEquals(new double[][]{{}}, series.getTimeSeries(new String[0], GetMode.OR));
    }

    @Test
    void windowBoundsAreInclusiveOrExclusive() {
        NdTimeSeries series = series();
        DataItem from = new DataItem(10);
        DataItem to = new DataItem(30);
        assertArrayEquals(new double[][]{{10, 30}, {1, 3}},
                series.getTimeSeries(new String[]{"a"}, from, true, to, true, GetMode.AND));
        // Excluding both bounds leaves only time 20, which holds b.
        assertArrayEquals(new double[][]{{20}, {20}},
                series.getTimeSeries(new String[]{"b"}, from, false, to, false, GetMode.AND));
    }

    @Test
    void serializedCopyGivesSameArraysAndStillMerges() throws Exception {
        NdTimeSeries series = series();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(series);
        }
        NdTimeSeries copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (NdTimeSeries) in.readObject();
        }
        assertArrayEquals(series.getTimeSeries(AB, GetMode.OR), copy.getTimeSeries(AB, GetMode.OR));
        // The copy must still merge: a at 20 joins b=20 without adding a time, so AND now yields
        // times 10 and 20.
        copy.add(item(20, "a", 2));
        assertEquals(3, copy.size());
        assertArrayEquals(new double[][]{{10, 20}, {1, 2}, {10, 20}}, copy.getTimeSeries(AB, GetMode.AND));
    }
}
