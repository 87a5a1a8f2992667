// Stand-in for the pricing module's field keys of an entity type.
package kd.mpscmm.msbd.pricemodel.business.pojo;

public class PriceEntityKeyInfo {
	private final String billIdKey;
	private final String entryIdKey;
	private final String materialKey;
	private final String priceKey;

	public PriceEntityKeyInfo(String billIdKey, String entryIdKey, String materialKey, String priceKey) {
		this.billIdKey = billIdKey;
		this.entryIdKey = entryIdKey;
		this.materialKey = materialKey;
		this.priceKey = priceKey;
	}

	public String getBillIdKey() {
		return billIdKey;
	}

	public String getEntryIdKey() {
		return entryIdKey;
	}

	public String getMaterialKey() {
		return materialKey;
	}

	public String getPriceKey() {
		return priceKey;
	}
}
