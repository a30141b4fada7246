/*
 * Integration tests that run Main.main against a local MySQL database and inspect the row it
 * writes to API_RESULTS. Before each test the schema script runs and the rows for build ids 9001
 * and 9002 are deleted. After each test those rows are deleted again and the connection is closed.
 */
package com.hackathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

    private static final String URL = "jdbc:mysql://localhost:3306/test";
    private static final String REPORT = "src/test/resources/report.html";
    /**
     * Both build ids the tests use are cleared before and after each test. Leftovers from an
     * aborted run therefore cannot add extra rows.
     */
    private static final String DELETE_ROWS = "DELETE FROM API_RESULTS WHERE BUILD_ID IN (9001, 9002)";
    private Connection connection;

    @Before
    public void createTable() throws Exception {
        connection = DriverManager.getConnection(URL, "root", "");
        // The whole schema file is passed to one execute call.
        connection.createStatement().execute(Files.readString(Paths.get("src/main/resources/schema.sql")));
        connection.createStatement().execute(DELETE_ROWS);
    }

    @After
    public void cleanUp() throws Exception {
        connection.createStatement().execute(DELETE_ROWS);
        connection.close();
    }

    private static void run(String report, String buildId) {
        // The arguments are positional. The assertions show that "users" lands in API, "passed" in
        // STATUS, "PASS" in RESULT and "200" in Response_Status.
        Main.main(new String[] {report, URL, "root", "", buildId, "users", "passed", "PASS", "200"});
    }

    @Test
    public void recordsTheRunWithTodaysDateAndTheReportsTime() throws Exception {
        // The date is captured before the run, so a run that crosses midnight can still match
        // either day.
        LocalDate before = LocalDate.now();
        run(REPORT, "9001");
        // This is the time of day from the report's end time. The stored timestamps pair it with
        // the current date rather than the report's date.
        LocalTime reportTime = LocalTime.of(9, 15, 42);
        ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM API_RESULTS WHERE BUILD_ID = 9001");
        assertTrue(rs.next());
        assertEquals("Users API", rs.getString("Collection"));
        assertEquals("users", rs.getString("API"));
        assertEquals("passed", rs.getString("STATUS"));
        assertEquals(7, rs.getInt("PASS_CASES_COUNT"));
        assertEquals(2, rs.getInt("FAIL_CASES_COUNT"));
        assertEquals(1, rs.getInt("EXCEPTION_CASES_COUNT"));
        assertEquals("70.0", rs.getString("PASS_PERCENTAGE"));
        assertEquals("PASS", rs.getString("RESULT"));
        // START_TIME and END_TIME are both expected to hold the same value.
        for (String column : new String[] {"START_TIME", "END_TIME"}) {
            LocalDateTime stored = rs.getTimestamp(column).toLocalDateTime();
            assertEquals(reportTime, stored.toLocalTime());
            assertTrue(stored.toLocalDate().equals(before) || stored.toLocalDate().equals(LocalDate.now()));
        }
        assertEquals(REPORT, rs.getString("REPORTS_PATH"));
        assertEquals("42ms", rs.getString("Response_Time"));
        assertEquals("1.2KB", rs.getString("Response_Size"));
        assertEquals("200", rs.getString("Response_Status"));
        // A single run must insert exactly one row for its build id.
        assertFalse(rs.next());
    }

    @Test
    public void reportWithoutTimeFailsAndInsertsNoRow() throws Exception {
        Path report = Files.createTempFile("report", ".html");
        // The greedy pattern deletes from the first <h5 to the last </h5> on each line. This
        // strips the time from the copy, and main is then expected to throw.
        Files.writeString(report, Files.readString(Paths.get(REPORT)).replaceAll("<h5.*</h5>", ""));
        assertThrows(RuntimeException.class, () -> run(report.toString(), "9002"));
        Files.delete(report);
        // The failed run must leave no partially inserted row behind.
        ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM API_RESULTS WHERE BUILD_ID = 9002");
        assertFalse(rs.next());
    }
}
