/*
 * Wraps JDBC calls for opening a database connection and for reading, inserting and deleting rows,
 * returning plain Java values or a Swing JTable. Most methods take an open Connection from the
 * caller. Each builds its SQL by joining table and column names into the text, and binds values
 * through a PreparedStatement where it takes them. Each closes its own ResultSet and Statement in
 * a finally block through closeRSet and closeStatement. The Connection stays open until the caller
 * passes it to closeConnection; on SQL errors getData and getOneLineData rethrow unchecked, while
 * the others print the stack trace.
 */
package com.zentafen.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 *         <p>
 *         mysql数据库工具，提供增删查操作
 *         </p>
 */
public class MySqlUtil {
	/**
	 * @param host 主机名IP
	 * @param port 端口号
	 * @param database 数据库名
	 * @return MySql数据库连接
	 */
	public Connection getConByJdbc(String host, String port, String database, String user, String password) {
		String driver = "com.mysql.jdbc.Driver";
		String url = "jdbc:mysql://" + host + ":" + port + "/" + database;
		Connection con = null;
		try {
			// Loading the driver class by name registers it with DriverManager before the
			// connection is requested.
			Class.forName(driver);
			con = DriverManager.getConnection(url, user, password);
		} catch (ClassNotFoundException e) {
			System.out.println("数据库驱动未找到");
			e.printStackTrace();
		} catch (SQLException e) {
			System.out.println("数据库连接失败");
			e.printStackTrace();
		}
		// Stays null when either catch block ran, so callers get null instead of an exception and
		// must check for it.
		return con;
	}

	/**
	 *
	 * 获取odbc数据库连接
	 *
	 * @param xlsFile Excel文件路径
	 * @return odbc数据库连接
	 */
	private Connection getConByOdbc(String xlsFile, String user, String password) {
		String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		// Follows the same load-then-connect flow as getConByJdbc, but the URL sends the JDBC-ODBC
		// bridge to an Excel file given by DBQ; failures again yield null.
		String url = "jdbc:odbc:driver={Microsoft Excel Driver (*.xls)};" + "DBQ=" + xlsFile;
		Connection con = null;
		try {
			Class.forName(driver);
			con = DriverManager.getConnection(url, user, password);
		} catch (ClassNotFoundException e) {
			System.out.println("数据库驱动未找到");
			e.printStackTrace();
		} catch (SQLException e) {
			System.out.println("数据库连接失败");
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * @param connection 数据库连接
	 * @param tableName 表格名
	 * @param num 打印的行数
	 */
	public void printLine (Connection connection, String tableName, int num) {
		ResultSet resultSet = null;
		Statement statement = null;
		String sql = "select * from " + tableName;
		System.out.println("ODBC指令：" + sql);
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sql);
			int columnCount = resultSet.getMetaData().getColumnCount();
			// Stops after num rows or at the end of the results, whichever comes first; a num of
			// zero or less prints nothing.
			while (num > 0 && resultSet.next()) {
				for (int i = 1; i <= columnCount; i++) {
					System.out.print(resultSet.getString(i) + " ");
				}
				num--;
				System.out.println();
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		}
	}

	/**
	 * 获取数据库指定数据
	 * @param connection 数据库连接
	 * @param tableName 表名
	 * @param column 要获取的列名
	 * @param conditionColumn 筛选条件所对应的列名
	 * @param conditionStr 筛选条件值
	 */
	public String getData (Connection connection, String tableName, String column, String conditionColumn, String conditionStr) {
		// Only the condition value is bound as a parameter; the table and column names go into the
		// SQL text as given.
		String sql = "select " + column + "  from " + tableName + " where " + conditionColumn + "=?";
		ResultSet resultSet = null;
		Statement statement = null;
		String data = null;
		try {
			PreparedStatement ps = connection.prepareStatement(sql);
			statement = ps;
			ps.setString(1, conditionStr);
			resultSet = ps.executeQuery();
			// When several rows match, each overwrites data, so the last row read wins; with no
			// match data stays null.
			while (resultSet.next()) {
				data = resultSet.getString(column);
			}
		} catch (SQLException sqlEx) {
			// Errors reach the caller wrapped in an unchecked exception, and the finally block
			// still closes the result set and statement.
			throw new RuntimeException(sqlEx);
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		}
		return data;
	}

	/**
	 * 获取一个表格
	 * @param connection 数据库连接
	 * @param tableName 表格名
	 * @return 数据表格
	 */
	public JTable getTable (Connection connection, String tableName) {
		ResultSet resultSet = null;
		Statement statement = null;

		// row gets one Vector per record and column gets the header labels, the two arguments
		// JTable's Vector constructor takes.
		Vector row = new Vector();
		Vector column = new Vector();
		ResultSetMetaData resultSetMetaData = null;
		int columnCount;
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery("select * from " + tableName);
			resultSetMetaData = resultSet.getMetaData();
			columnCount = resultSetMetaData.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				column.add(resultSetMetaData.getColumnLabel(i));
			}

			while (resultSet.next()) {
				Vector lineData = new Vector();
				for (int i = 1; i <= columnCount; i++) {
					// Every cell is read with getString, so the table holds strings whatever the
					// column type.
					lineData.add(resultSet.getString(i));
				}
				row.add(lineData);
			}
			System.out.println(column.toString());
			// Returning from inside try still runs the finally block, which closes the result set
			// after its rows have been copied into the Vectors.
			return new JTable(row, column);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		}
		// Reached only after a SQLException, so callers receive null on failure.
		return null;
	}

	/**
	 * 向表格插入一条数据
	 * @param connection 数据库连接
	 * @param tableName 表格名字
	 * @param StrSubmit 插入的数据，数据个数需要与表格列数一致
	 * @return 是否插入成功
	 */
	public boolean insertRecord (Connection connection, String tableName, String[] StrSubmit) {
		ResultSet resultSet = null;
		Statement statement = null;
		PreparedStatement ps = null;
		String sql = "insert into " + tableName + " values(";
		try {
			statement = connection.createStatement();
			// This select runs only so its metadata can give the column count; its rows are never
			// read.
			resultSet = statement.executeQuery("select * from " + tableName);
			int ColNum = resultSet.getMetaData().getColumnCount();
			//列数应该和插入的数据个数一致，这样还行得通
			if (ColNum >= 1) sql += "?";
			for (int i = 2; i <= ColNum; i++) {
				sql += ",?";
			}
			sql += ")";
			ps = connection.prepareStatement(sql);
			for (int i = 1; i <= ColNum; i++) {
				// A StrSubmit shorter than the column count throws ArrayIndexOutOfBoundsException,
				// which is not caught here; extra elements are ignored.
				ps.setString(i, StrSubmit[i - 1]);
			}
			ps.executeUpdate();
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			// The finally block still closes both statements before false is returned.
			return false;
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		    closeStatement(ps);
		}
		return true;
	}

	/**
	 * 获取一个表格的二维数据形式
	 * @param connection 数据库连接
	 * @param tableName 表格名
	 * @return 表格二维数据形式，第一行为列名
	 */
	public Vector<Vector<String>> get2DArrayData (Connection connection, String tableName) {
		ResultSet resultSet = null;
		Statement statement = null;

		Vector<Vector<String>> row = new Vector<Vector<String>>();
		Vector<String> column = new Vector<String>();
		ResultSetMetaData resultSetMetaData = null;
		int columnCount;
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery("select * from " + tableName);
			resultSetMetaData = resultSet.getMetaData();
			columnCount = resultSetMetaData.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				column.add(resultSetMetaData.getColumnLabel(i));
			}
			// The header labels become the first inner vector, so data rows start at index 1 and
			// an empty table gives a result of size 1.
			row.add(column);
			while (resultSet.next()) {
				Vector<String> lineData = new Vector<String>();
				for (int i = 1; i <= columnCount; i++) {
					lineData.add(resultSet.getString(i));
				}
				row.add(lineData);
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			return null;
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		}
		return row;
	}

	/**
	 * 删除一行数据
	 * @param connection 数据库连接
	 * @param tableName 表格名字
	 * @param keyName 主键名
	 * @param keyValue 主键值
	 * @return 是否删除成功
	 */
	public boolean delete(Connection connection, String tableName, String keyName, String keyValue) {
		String sql = "delete from " + tableName + " where " + keyName + " =?";
		Statement statement = null;
		try {
			PreparedStatement ps = connection.prepareStatement(sql);
			statement = ps;
			ps.setString(1, keyValue);
			// Success means only that the statement ran: true is returned even when no row matched
			// keyValue.
			ps.executeUpdate();
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		    return false;
		} finally {
		    closeStatement(statement);
		}
		return true;
	}

	/**
	 * Accepts null because a result set stays null when the query failed; a close error is
	 * printed, not thrown, so the finally block can still close the statement.
	 */
	private void closeRSet(ResultSet resultSet) {
	    if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
	}

	/**
	 * Also receives PreparedStatement objects, which are Statements; accepts null when creating or
	 * preparing failed.
	 */
	private void closeStatement(Statement statement) {
	    if (statement != null) {
            try {
                statement.close();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
	}

	/**
	 * The other methods leave the connection open, so the caller closes it here when done; null is
	 * ignored.
	 */
	public void closeConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
		}
	}

	/**
	 * keyName and keyValue are paired by index and joined with and, e.g. {id, name} gives delete
	 * from T where (id = ? and name = ?); keyName needs at least one entry, since the last name is
	 * added after the loop.
	 */
	public boolean delete(Connection connection, String tableName, String[] keyName, String[] keyValue) {
		String sql = "delete from " + tableName + " where (";
		for (int i = 0; i < keyName.length - 1; i++) {
			sql = sql + keyName[i] + " = ? and ";
		}
		sql = sql + keyName[keyName.length-1] + " = ?)";
		System.out.println("多条件删除：" + sql);
		Statement statement = null;
		try {
			PreparedStatement ps = connection.prepareStatement(sql);
			statement = ps;
			// keyValue must be at least as long as keyName; any further values are not bound.
			for (int i = 0; i < keyName.length; i++) {
				ps.setString(i + 1, keyValue[i]);
			}
			ps.executeUpdate();
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		    return false;
		} finally {
		    closeStatement(statement);
		}
		return true;
	}

	public List getOneLineData(Connection connection, String tableName, String conditions[], String conditionValues[]) {
		String sql = "select * from " + tableName + " where ";
		// Builds the same and-joined equality filter as the array form of delete, without
		// parentheses; conditions must not be empty because conditions[0] is read directly.
		sql = sql + conditions[0] + " = ?";
		for (int i = 1; i < conditions.length; i++) {
			sql = sql + " and " + conditions[i] + " = ?";
		}
		System.out.println(sql);
		List<String> line = new ArrayList<String>();
		ResultSet resultSet = null;
		Statement statement = null;
		try {
			PreparedStatement ps = connection.prepareStatement(sql);
			statement = ps;
			for (int i = 0; i < conditions.length; i++) {
				ps.setString(i + 1, conditionValues[i]);
			}
			resultSet = ps.executeQuery();
			// Only the first matching row is read; with no match the column count is 0 and an
			// empty list is returned.
			int columnCount = resultSet.next() ? resultSet.getMetaData().getColumnCount() : 0;
			for (int j = 1; j <= columnCount; j++) {
				line.add(resultSet.getString(j));
			}
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		} finally {
		    closeRSet(resultSet);
		    closeStatement(statement);
		}
		return line;
	}
}
