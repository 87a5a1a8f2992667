package kd.scmc.pms.mservice.api.priceControl;

import java.util.List;
import java.util.Map;

/**
 * The price control service that other apps of the platform call.
 */
public interface PriceControlService {
	Map<String, Object> queryMapKeyIgnoreExp(String entityType, Map<String, Object> extParam);

	Map<Long, Map<String, Object>> check(Map<Long, List<Map<String, Object>>> propertiesMap, String entityType,
			Map<String, Object> extParam);
}
