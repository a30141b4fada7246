/*
 * Checks that DataExtractor pulls the collection name, request counts, pass percentage, end time
 * and response figures out of an HTML report. A missing file should yield empty strings, zero
 * counts and "0.0". Each test builds its own extractor from a path.
 */
package com.hackathon;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class DataExtractorTest {

    @Test
    public void readsEveryFigureOfTheReport() {
        DataExtractor extractor = new DataExtractor("src/test/resources/report.html");
        assertEquals("Users API", extractor.getCollectionText());
        assertEquals(10, extractor.getTotalRequests());
        assertEquals(2, extractor.getFailCasesCount());
        assertEquals(1, extractor.getExceptionCasesCount());
        assertEquals(7, extractor.getPassCasesCount());
        // The pass percentage is 7 passes out of 10 requests, times 100, printed as a double's
        // string form.
        assertEquals("70.0", extractor.getPassPercentage());
        assertEquals("Thursday, 17 December 2026 09:15:42", extractor.getEndTime());
        assertEquals("42ms", extractor.getResponseTime());
        assertEquals("1.2KB", extractor.getResponseSize());
    }

    @Test
    public void missingReportGivesEmptyFigures() {
        // The path does not exist, yet the constructor is expected to return normally and every
        // getter falls back to a default.
        DataExtractor extractor = new DataExtractor("src/test/resources/missing.html");
        assertEquals("", extractor.getCollectionText());
        assertEquals(0, extractor.getTotalRequests());
        assertEquals(0, extractor.getFailCasesCount());
        assertEquals(0, extractor.getExceptionCasesCount());
        assertEquals(0, extractor.getPassCasesCount());
        assertEquals("0.0", extractor.getPassPercentage());
        assertEquals("", extractor.getEndTime());
        assertEquals("", extractor.getResponseTime());
        assertEquals("", extractor.getResponseSize());
    }

    @Test
    public void passPercentageKeepsItsFraction() throws Exception {
        Path report = Files.createTempFile("report", ".html");
        // Only a temporary copy has ">10<" rewritten to ">9<", so the shared fixture stays
        // unchanged.
        Files.writeString(report, Files.readString(Paths.get("src/test/resources/report.html")).replace(">10<", ">9<"));
        // 66.66666666666667 equals 6 / 9 × 100, which is nine requests less two failures and one
        // exception. The result is not rounded.
        assertEquals("66.66666666666667", new DataExtractor(report.toString()).getPassPercentage());
        Files.delete(report);
    }
}
