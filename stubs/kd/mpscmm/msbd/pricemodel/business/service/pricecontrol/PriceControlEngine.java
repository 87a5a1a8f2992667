// Stand-in for the pricing module's engine: flags each row priced above a scheme's highest price for its material;
// a price that is missing or not a number throws.
package kd.mpscmm.msbd.pricemodel.business.service.pricecontrol;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.mpscmm.msbd.pricemodel.business.pojo.PriceEntityKeyInfo;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlParam;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlSchemeColl;

public class PriceControlEngine {
	public Set<String> start(PriceControlSchemeColl schemeColl, PriceControlParam param) {
		PriceEntityKeyInfo keys = param.getKeyInfo();
		Set<String> records = new HashSet<>();
		for (Map<String, Object> row : param.getDataSet().getRows()) {
			BigDecimal price = new BigDecimal(String.valueOf(row.get(keys.getPriceKey())));
			String material = String.valueOf(row.get(keys.getMaterialKey()));
			for (DynamicObject scheme : schemeColl.getSchemes()) {
				if (material.equals(scheme.get("material"))
						&& price.compareTo((BigDecimal) scheme.get("highestprice")) > 0) {
					records.add(row.get(keys.getBillIdKey()) + "$$" + row.get(keys.getEntryIdKey()) + "$$" + material
							+ "$$" + scheme.get("level"));
				}
			}
		}
		return records;
	}
}
