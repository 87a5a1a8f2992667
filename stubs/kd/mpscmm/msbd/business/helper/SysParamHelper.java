// Stand-in for the pricing module's system parameters, kept as strictlycontrol.<org> in stubs/pricedata.properties.
package kd.mpscmm.msbd.business.helper;

import kd.bos.db.StandInDatabase;

public class SysParamHelper {
	public static Object getSysParam(String appId, Object scope, Long orgId, String name) {
		String value = StandInDatabase.get(name + "." + orgId);
		return value == null ? null : Boolean.valueOf(value);
	}
}
