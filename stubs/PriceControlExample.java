// Stand-in for the platform that loads the service: asks for the keys of the entity type given first, then checks
// the rows given after it, each <org>:<key>=<value>,<key>=<value>,..., with isWholeInfo from -DisWholeInfo.
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.scmc.pms.mservice.api.priceControl.PriceControlService;
import kd.scmc.pms.mservice.priceControl.PriceControlServiceImpl;

public class PriceControlExample {
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		PriceControlService service = new PriceControlServiceImpl();
		Map<String, Object> extParam = new HashMap<>();
		extParam.put("isWholeInfo", Boolean.getBoolean("isWholeInfo"));
		out.println(service.queryMapKeyIgnoreExp(args[0], extParam));
		Map<Long, List<Map<String, Object>>> propertiesMap = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] orgAndRow = args[i].split(":", 2);
			Map<String, Object> row = new HashMap<>();
			for (String field : orgAndRow[1].split(",")) {
				String[] keyAndValue = field.split("=", 2);
				row.put(keyAndValue[0], keyAndValue[1]);
			}
			propertiesMap.computeIfAbsent(Long.valueOf(orgAndRow[0]), org -> new ArrayList<>()).add(row);
		}
		new TreeMap<>(service.check(propertiesMap, args[0], extParam)).forEach((org, answer) -> out.println(org + " " + answer));
	}
}
