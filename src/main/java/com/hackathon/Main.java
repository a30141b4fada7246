package com.hackathon;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Main {

	/**
	 * The expected args are reportPath, JDBC URL, username, password, buildId, API, status, result
	 * and responseStatus. With fewer than nine args the program throws
	 * ArrayIndexOutOfBoundsException before any output.
	 */
	public static void main(String[] args) {
		// initialize all the fields
		String reportPath = args[0];
		DataExtractor dataExtractor = new DataExtractor(reportPath);
		String collectionText = dataExtractor.getCollectionText();
		int passCasesCount = dataExtractor.getPassCasesCount();
		int failCasesCount = dataExtractor.getFailCasesCount();
		int exceptionCasesCount = dataExtractor.getExceptionCasesCount();
		String passPercentage = dataExtractor.getPassPercentage();
		String startTime = dataExtractor.getEndTime();
		dataExtractor.getEndTime();
		String responseTime = dataExtractor.getResponseTime();
		String responseSize = dataExtractor.getResponseSize();

		// parse the inputs/arguments from console
		String dbUrl = args[1];
		String username = args[2];
		String password = args[3];
		int buildId = Integer.parseInt(args[4]);
		String API = args[5];
		String status = args[6];
		String result = args[7];
		String responseStatus = args[8];

		System.out.println("-------Received Parameters-------");
		System.out.println("reportPath: " + reportPath);
		System.out.println("dbName: " + dbUrl);
		System.out.println("username: " + username);
		// The password is masked so it never reaches the console.
		System.out.println("password: ****");
		System.out.println("buildId: " + buildId);
		System.out.println("API: " + API);
		System.out.println("status: " + status);
		System.out.println("result: " + result);
		System.out.println("responseStatus: " + responseStatus);


		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			// open the database connection
			Class.forName("com.mysql.cj.jdbc.Driver");
			connection = DriverManager.getConnection(dbUrl, username, password);

			// query
			String sql = "INSERT INTO API_RESULTS ("
					+ "BUILD_ID,Collection,API,STATUS,PASS_CASES_COUNT,FAIL_CASES_COUNT,EXCEPTION_CASES_COUNT,PASS_PERCENTAGE,RESULT,START_TIME,END_TIME,REPORTS_PATH,Response_Time,Response_Size,Response_Status) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Parameters are bound by position, so each setter index must follow the column order
			// in this list.
			stmt = connection.prepareStatement(sql);

			// set all values in the executable query
			stmt.setInt(1, buildId);
			stmt.setString(2, collectionText);
			stmt.setString(3, API);
			stmt.setString(4, status);
			stmt.setInt(5, passCasesCount);
			stmt.setInt(6, failCasesCount);
			stmt.setInt(7, exceptionCasesCount);
			stmt.setString(8, passPercentage);
			stmt.setString(9, result);
			// Only the current day is kept from this timestamp; the time of day comes from the
			// report.
			Date date = Calendar.getInstance().getTime();
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = dateFormat.format(date);


			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// today's date combined with the time part of the report timestamp
			date = sdf.parse(strDate + " " + startTime.split("[0-9]{4}")[1]);
			long millis = date.getTime();
			stmt.setTimestamp(10, new java.sql.Timestamp(millis));
			// START_TIME and END_TIME receive the same instant.
			stmt.setTimestamp(11, new java.sql.Timestamp(millis));

			stmt.setString(12, reportPath);
			stmt.setString(13, responseTime);
			stmt.setString(14, responseSize);
			stmt.setString(15, responseStatus);
			// execute
			stmt.executeUpdate();
		} catch (Exception e) {
			// Any failure, whether in parsing, the driver or SQL, is printed and the row is not
			// inserted. main then fails with it, so the caller sees the run did not succeed.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				// close the connections
				stmt.close();
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
