// Stand-in for the pricing module's schemes of one strategy, each with level, material and highestprice.
package kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class PriceControlSchemeColl {
	private final List<DynamicObject> schemes = new ArrayList<>();

	public List<DynamicObject> getSchemes() {
		return schemes;
	}
}
