// Stand-in for the pricing module's price control helper, reading stubs/pricedata.properties;
// fetchSchemeFromST answers null where no strategy is set.
package kd.mpscmm.msbd.pricemodel.business.helper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.StandInDatabase;
import kd.mpscmm.msbd.pricemodel.business.pojo.PriceEntityKeyInfo;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlSchemeColl;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlStrategeColl;

public class PriceControlHelper {
	public static PriceControlStrategeColl fetchSchemeFromST(String entityType, Map<String, Object> extParam) {
		Set<String> strategeIds = new LinkedHashSet<>();
		for (String key : StandInDatabase.keys()) {
			if (key.startsWith("strategy." + entityType + ".")) {
				strategeIds.addAll(Arrays.asList(StandInDatabase.get(key).split(",")));
			}
		}
		return strategeIds.isEmpty() ? null : fetchStrateges(strategeIds);
	}

	public static PriceControlStrategeColl fetchSchemeFromST(Long orgId, String entityType,
			Map<String, Object> extParam) {
		String strategeIds = StandInDatabase.get("strategy." + entityType + "." + orgId);
		return strategeIds == null ? null : fetchStrateges(new LinkedHashSet<>(Arrays.asList(strategeIds.split(","))));
	}

	private static PriceControlStrategeColl fetchStrateges(Set<String> strategeIds) {
		PriceControlStrategeColl strategeColl = new PriceControlStrategeColl();
		for (String strategeId : strategeIds) {
			PriceControlSchemeColl schemeColl = new PriceControlSchemeColl();
			for (String fields : StandInDatabase.get("scheme." + strategeId).split(";")) {
				String[] field = fields.split(":");
				if (field.length == 3) {
					DynamicObject scheme = new DynamicObject();
					scheme.set("level", field[0]);
					scheme.set("material", field[1]);
					scheme.set("highestprice", new BigDecimal(field[2]));
					schemeColl.getSchemes().add(scheme);
				}
			}
			if (!schemeColl.getSchemes().isEmpty()) {
				strategeColl.add(strategeId, schemeColl);
			}
		}
		return strategeColl;
	}

	public static PriceEntityKeyInfo getQuoteCommonConst(String entityType, PriceControlStrategeColl strategeColl) {
		String[] keys = StandInDatabase.get("entity." + entityType).split(",");
		return new PriceEntityKeyInfo(keys[0], keys[1], keys[2], keys[3]);
	}

	public static Map<String, Object> getHeaderAndEntryKeysWithFlag(PriceControlStrategeColl strategeColl,
			PriceEntityKeyInfo keyInfo) {
		Map<String, Object> result = new HashMap<>();
		result.put("success", Boolean.TRUE);
		result.put("headerKeys", Collections.singletonList(keyInfo.getBillIdKey()));
		result.put("entryKeys", Arrays.asList(keyInfo.getEntryIdKey(), keyInfo.getMaterialKey(), keyInfo.getPriceKey()));
		return result;
	}

	public static DataSet buildQuoteDataSetByMap(List<Map<String, Object>> rows, String entityType,
			PriceControlStrategeColl strategeColl, PriceEntityKeyInfo keyInfo) {
		return new DataSet(rows);
	}
}
