// Stand-in for the pricing module's control levels.
package kd.mpscmm.msbd.pricemodel.common.enums;

public enum PriceControlLevelEnum {
	BAN("A");

	private final String value;

	PriceControlLevelEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
