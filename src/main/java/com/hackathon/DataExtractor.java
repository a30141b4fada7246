/*
 * Pulls summary figures out of an HTML test report by rereading the whole file on every getter
 * call and taking the first regex match. Each getter stores its match in a field and returns it,
 * so when the file cannot be read or the pattern is absent it returns that field's earlier value,
 * initially empty or zero. The pass count and pass percentage are derived by calling the other
 * getters, each of which rereads the file. No call order is required.
 */
package com.hackathon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataExtractor {

    private String collectionText = "";
    private int passCasesCount = 0;
    private int failCasesCount = 0;
    private int exceptionCasesCount = 0;
    private String passPercentage = "";
    private String startTime = "";
    private String endTime = "";
    private String reportPath = "";
    private String responseTime = "";
    private String responseSize = "";


    /**
     * Constructor
     *
     * @param reportPath path of the HTML report to read
     */
    public DataExtractor(String reportPath) {
        this.reportPath = reportPath;

    }

    /**
     * Get Collection Name
     *
     * @return String: collectionText,
     */

    public String getCollectionText() {
        String content = "";
        try {
            // Uses the platform default charset. A read failure is only printed and leaves content
            // empty, so the pattern below finds nothing.
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // The lazy group stops at the first "<br>" after the label. Because "." does not match
        // line breaks, the name must sit on one line.
        Pattern p = Pattern.compile("<strong> Collection:</strong> (.+?)<br>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            this.collectionText = m.group(1);
        }
        return this.collectionText;
    }


    /**
     * Get Fail Cases count
     *
     * @return int: failCasesCount,
     */
    public int getFailCasesCount() {
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // In the Requests row the first numeric cell is skipped and the second is captured as the
        // fail count. For example, cells 10 then 2 give 2.
        Pattern p = Pattern.compile("<td>Requests</td>\\s*<td class=\"text-center\">[0-9]+?</td>\\s*<td class=\"text-center\">([0-9]+?)</td>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            // Only digits can match, but a number beyond int range makes parseInt throw
            // NumberFormatException.
            this.failCasesCount = Integer.parseInt(m.group(1));
        }
        return this.failCasesCount;
    }

    /**
     * Get Exception Cases count
     *
     * @return int: exceptionCasesCount,
     */
    public int getExceptionCasesCount() {
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // The Skipped Tests row's single numeric cell is reported as the exception count.
        Pattern p = Pattern.compile("<td>Skipped Tests</td>\\s*<td class=\"text-center\">([0-9]+?)</td>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            this.exceptionCasesCount = Integer.parseInt(m.group(1));
        }
        return this.exceptionCasesCount;
    }

    /**
     * Get pass Cases Count
     *
     * @return int: passCasesCount,
     */
    public int getPassCasesCount() {
        int total = 0;
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // Captures the first numeric cell of the Requests row as the total, the same cell that
        // getTotalRequests reads.
        Pattern p = Pattern.compile("<td>Requests</td>\\s*<td class=\"text-center\">([0-9]+?)</td>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            total = Integer.parseInt(m.group(1));
        }

        // Pass equals total minus skipped minus failed, and each of those calls rereads the file.
        // For example, 10 requests with 1 skipped and 2 failed gives 7.
        this.passCasesCount = total - this.getExceptionCasesCount() - this.getFailCasesCount();
        return this.passCasesCount;
    }

    /**
     * Get total Requests count
     *
     * @return int: total,
     */
    public int getTotalRequests() {
        int total = 0;
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        Pattern p = Pattern.compile("<td>Requests</td>\\s*<td class=\"text-center\">([0-9]+?)</td>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            total = Integer.parseInt(m.group(1));
        }
        return total;
    }


    /**
     * Get pass Percentage
     *
     * @return String: passPercentage,
     */
    public String getPassPercentage() {
        int pass = this.getPassCasesCount();
        int total = this.getTotalRequests();
        // A total of zero yields 0 rather than dividing by zero. For example, 7 of 10 gives 70.0.
        double passper = total == 0 ? 0 : pass * 100.0 / total;
        // String concatenation of a double keeps the decimal form, such as "70.0" or "0.0".
        this.passPercentage = "" + passper;
        return this.passPercentage;
    }

    public String getEndTime() {
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // Takes the text of the first h5 element with that exact class attribute. The value is
        // returned unparsed.
        Pattern p = Pattern.compile("<h5 class=\"text-center\">(.+?)</h5>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            this.endTime = m.group(1);
        }
        return this.endTime;
    }

    public String getResponseTime() {
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // The captured text keeps whatever units the report prints after the label.
        Pattern p = Pattern.compile("Average response time:</strong> (.+?)<br>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            this.responseTime = m.group(1);
        }
        return this.responseTime;
    }

    public String getResponseSize() {
        String content = "";
        try {
            content = new String(Files.readAllBytes(Paths.get(this.reportPath)));
        } catch (IOException ex) {
            System.out.println("Error: " + this.reportPath + " NOT FOUND");
        }
        // As with the response time, this is the raw text after the label up to the next "<br>",
        // not a number.
        Pattern p = Pattern.compile("Total data received:</strong> (.+?)<br>");
        Matcher m = p.matcher(content);
        if (m.find()) {
            this.responseSize = m.group(1);
        }
        return this.responseSize;
    }


}
