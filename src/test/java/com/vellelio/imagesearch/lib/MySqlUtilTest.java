/*
 * Exercises MySqlUtil against a live database on localhost port 3306. Each test gets a fresh
 * table: setUp creates it with 28 varchar columns and inserts two rows through insertRecord, and
 * tearDown drops it and closes the shared connection. The tests read rows back in several shapes
 * and delete by one or several column matches. They also check the null, false or empty results
 * that missing rows, missing tables and failed statements give, and that statements and
 * connections end up closed.
 */
package com.vellelio.imagesearch.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentafen.util.MySqlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/** MySqlUtil against the MariaDB that tools/test.sh starts; a 28-column table of its own per test. */
public class MySqlUtilTest {
    private final MySqlUtil util = new MySqlUtil();
    /**
     * JUnit builds a new instance for each test method, so each test gets its own table name; the
     * base-36 nanoTime suffix keeps it short and distinct.
     */
    private final String table = "mysqlutil_" + Long.toString(System.nanoTime(), 36);
    /**
     * Opened in setUp and closed in tearDown; every test works through this one connection.
     */
    private Connection con;

    /**
     * Connects to database imagesearch_test as user imagesearch. The wrong-password test expects
     * null back here, not an exception.
     */
    private Connection connect(String password) {
        return util.getConByJdbc("127.0.0.1", "3306", "imagesearch_test", "imagesearch", password);
    }

    /**
     * Builds a full row in column order: key, name, then the key plus the column number. For key
     * "a", index 2 holds "a3" and index 27 holds "a28", which matches columns c3 to c28.
     */
    private static String[] row(String key, String name) {
        String[] values = new String[28];
        values[0] = key;
        values[1] = name;
        for (int i = 2; i < 28; i++) {
            values[i] = key + (i + 1);
        }
        return values;
    }

    @Before
    public void setUp() throws Exception {
        con = connect("imagesearch-pw");
        assertNotNull(con);
        // Columns are k (the primary key), name, then c3 to c28, so 28 in all, which is exactly
        // the width row() fills.
        StringBuilder sql = new StringBuilder("create table " + table + " (k varchar(20) primary key, name varchar(20)");
        for (int i = 3; i <= 28; i++) {
            sql.append(", c").append(i).append(" varchar(20)");
        }
        try (Statement st = con.createStatement()) {
            st.executeUpdate(sql.append(")").toString());
        }
        // Both rows go in through the class under test, so every test also depends on insertRecord
        // succeeding here.
        assertTrue(util.insertRecord(con, table, row("a", "Alice")));
        assertTrue(util.insertRecord(con, table, row("b", "Bob")));
    }

    @After
    public void tearDown() throws Exception {
        // Skips cleanup when the connection is already closed, since creating a statement on a
        // closed connection would throw.
        if (!con.isClosed()) {
            try (Statement st = con.createStatement()) {
                st.executeUpdate("drop table " + table);
            }
            util.closeConnection(con);
        }
    }

    @Test
    public void insertedRowsReadBackByValueAndByLine() throws Exception {
        // getData returns one column's value from the row whose key column matches the given
        // value.
        assertEquals("Bob", util.getData(con, table, "name", "k", "b"));
        // getOneLineData returns every column of the matching row as a list, so it must equal the
        // whole row array. With two key columns, each name/value pair must match.
        List line = util.getOneLineData(con, table, new String[]{"k"}, new String[]{"a"});
        assertEquals(Arrays.asList(row("a", "Alice")), line);
        assertEquals(Arrays.asList(row("b", "Bob")),
                util.getOneLineData(con, table, new String[]{"k", "name"}, new String[]{"b", "Bob"}));
    }

    @Test
    public void oneLineHasEveryColumnOfAWiderTable() throws Exception {
        try (Statement st = con.createStatement()) {
            // The two added columns hold null for the existing rows. The line still has 30
            // entries, so its width comes from the table, not a fixed 28.
            st.executeUpdate("alter table " + table + " add c29 varchar(20), add c30 varchar(20)");
        }
        List line = util.getOneLineData(con, table, new String[]{"k"}, new String[]{"a"});
        assertEquals(30, line.size());
        assertEquals("a28", line.get(27));
    }

    @Test
    public void insertRecordClosesEveryStatementItMakes() throws Exception {
        List<Statement> made = new ArrayList<>();
        // A dynamic proxy forwards every Connection call to the real connection and records each
        // Statement returned, prepared ones included, so the test sees everything insertRecord
        // created.
        Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Connection.class}, (proxy, method, args) -> {
                    Object result = method.invoke(con, args);
                    if (result instanceof Statement) made.add((Statement) result);
                    return result;
                });
        assertTrue(util.insertRecord(watched, table, row("c", "Carol")));
        // insertRecord is expected to make exactly two statements, and both must be closed by the
        // time it returns.
        assertEquals(2, made.size());
        for (Statement st : made) assertTrue(st.isClosed());
    }

    @Test
    public void wholeTableAsJTableAs2DDataAndPrinted() {
        // getTable wraps the whole table in a JTable: 2 data rows, 28 columns, and headers taken
        // from the column names.
        JTable jTable = util.getTable(con, table);
        assertEquals(2, jTable.getRowCount());
        assertEquals(28, jTable.getColumnCount());
        assertEquals("name", jTable.getColumnName(1));
        assertEquals("Bob", jTable.getValueAt(1, 1));

        Vector<Vector<String>> data = util.get2DArrayData(con, table);
        // get2DArrayData puts the column names in row 0, so 2 data rows give a size of 3.
        assertEquals(3, data.size());
        assertEquals("k", data.get(0).get(0));
        assertArrayEquals(row("a", "Alice"), data.get(1).toArray());

        // printLine first echoes the query, then prints each row as values followed by a space.
        // With 1, only Alice's row appears; with 5, Bob's row is reached too.
        String printed = printed(() -> util.printLine(con, table, 1));
        assertTrue(printed.startsWith("ODBC指令：select * from " + table + "\n"));
        assertTrue(printed.contains("a Alice a3 "));
        assertFalse(printed.contains("Bob"));
        assertTrue(printed(() -> util.printLine(con, table, 5)).contains("b Bob b3 "));
    }

    private static String printed(Runnable action) {
        // Swaps System.out for a UTF-8 buffer and restores it in finally, so a failing action
        // cannot leave output redirected. UTF-8 on both ends keeps the non-ASCII prefix intact.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void deleteByOneKeyAndBySeveralKeys() {
        // A delete that matches nothing still returns true. This holds for a missing key and for a
        // two-column pair that fits no row; the size of 3 (header plus two rows) shows nothing was
        // removed.
        assertTrue(util.delete(con, table, "k", "zzz"));
        assertTrue(util.delete(con, table, new String[]{"k", "name"}, new String[]{"b", "Alice"}));
        assertEquals(3, util.get2DArrayData(con, table).size());

        // After both real deletes only the header row remains. A delete on a column that does not
        // exist fails and returns false.
        assertTrue(util.delete(con, table, "k", "a"));
        assertNull(util.getData(con, table, "name", "k", "a"));
        assertTrue(util.delete(con, table, new String[]{"k", "name"}, new String[]{"b", "Bob"}));
        assertEquals(1, util.get2DArrayData(con, table).size());
        assertFalse(util.delete(con, table, "nocolumn", "a"));
    }

    @Test
    public void absentValuesAndFailedStatements() {
        // Missing rows give null from getData and an empty list from getOneLineData. A duplicate
        // primary key or a missing table makes insertRecord return false, the table readers return
        // null for a missing table, and a bad password makes connect return null.
        assertNull(util.getData(con, table, "name", "k", "zzz"));
        assertTrue(util.getOneLineData(con, table, new String[]{"k"}, new String[]{"zzz"}).isEmpty());
        assertFalse(util.insertRecord(con, table, row("a", "Again")));
        assertFalse(util.insertRecord(con, table + "_none", row("c", "Carol")));
        assertNull(util.getTable(con, table + "_none"));
        assertNull(util.get2DArrayData(con, table + "_none"));
        assertNull(connect("wrong-password"));
    }

    @Test
    public void closeConnectionClosesIt() throws Exception {
        // Uses a second connection so that closing it leaves the shared one for tearDown.
        // closeConnection(null) must return without throwing.
        Connection other = connect("imagesearch-pw");
        util.closeConnection(other);
        assertTrue(other.isClosed());
        util.closeConnection(null);
    }
}
