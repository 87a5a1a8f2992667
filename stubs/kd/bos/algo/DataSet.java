// Stand-in for the platform's DataSet: rows of field values.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSet {
	private final List<Map<String, Object>> rows = new ArrayList<>();

	public DataSet(List<Map<String, Object>> rows) {
		rows.forEach(row -> this.rows.add(new HashMap<>(row)));
	}

	public List<Map<String, Object>> getRows() {
		return rows;
	}

	public DataSet copy() {
		return new DataSet(rows);
	}
}
