// Stand-in for the pricing module's engine input: the rows and their field keys.
package kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol;

import java.util.Map;

import kd.bos.algo.DataSet;
import kd.mpscmm.msbd.pricemodel.business.pojo.PriceEntityKeyInfo;

public class PriceControlParam {
	private final DataSet dataSet;
	private final PriceEntityKeyInfo keyInfo;

	public PriceControlParam(DataSet dataSet, Long orgId, PriceEntityKeyInfo keyInfo, String entityType,
			Map<String, Object> extParam) {
		this.dataSet = dataSet;
		this.keyInfo = keyInfo;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public PriceEntityKeyInfo getKeyInfo() {
		return keyInfo;
	}
}
