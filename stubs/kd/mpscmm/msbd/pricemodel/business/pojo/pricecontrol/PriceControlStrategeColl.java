// Stand-in for the pricing module's strategies that hold schemes, with the schemes of each.
package kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class PriceControlStrategeColl {
	private final List<DynamicObject> priceControlStrateges = new ArrayList<>();
	private final Map<Object, PriceControlSchemeColl> schemeCollMapping = new HashMap<>();

	public void add(String strategeId, PriceControlSchemeColl schemeColl) {
		DynamicObject stratege = new DynamicObject();
		stratege.set("id", strategeId);
		priceControlStrateges.add(stratege);
		schemeCollMapping.put(strategeId, schemeColl);
	}

	public List<DynamicObject> getPriceControlStrateges() {
		return priceControlStrateges;
	}

	public Map<Object, PriceControlSchemeColl> getSchemeCollMapping() {
		return schemeCollMapping;
	}

	public PriceControlSchemeColl getPriceControlSchemeColl(Object strategeId) {
		return schemeCollMapping.get(strategeId);
	}
}
