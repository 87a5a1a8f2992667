/*
 * Drives PriceControlServiceImpl through its PriceControlService interface and asserts on the maps
 * it returns. The check helper groups rows by org id; the service is expected to answer one map
 * per org. Each answer holds success, plus level and msg on failure or, on success, a checkresult
 * mapping each bill id to bill$$entry$$material$$level entries.
 */
package kd.scmc.pms.mservice.priceControl;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.mpscmm.msbd.pricemodel.common.enums.PriceControlLevelEnum;
import kd.scmc.pms.mservice.api.priceControl.PriceControlService;

public class PriceControlServiceImplTest {
	private static final String BAN = PriceControlLevelEnum.BAN.getValue();
	/**
	 * JUnit 4 builds a new instance for each test method, so an isWholeInfo flag put into extParam
	 * by one test never reaches another.
	 */
	private final PriceControlService service = new PriceControlServiceImpl();
	private final Map<String, Object> extParam = new HashMap<>();

	/** Checks pm_purorderbill rows of bill B1, each given as org, entry id, material, price. */
	private Map<Long, Map<String, Object>> check(Object... rows) {
		Map<Long, List<Map<String, Object>>> propertiesMap = new HashMap<>();
		// Takes four arguments per row; a trailing group with fewer than four values throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < rows.length; i += 4) {
			Map<String, Object> row = new HashMap<>();
			row.put("billid", "B1");
			row.put("entryid", rows[i + 1]);
			row.put("material", rows[i + 2]);
			row.put("price", rows[i + 3]);
			// The org must be passed as a Long literal such as 100L, since an int would fail this
			// cast; rows of the same org share one list in argument order.
			propertiesMap.computeIfAbsent((Long) rows[i], org -> new ArrayList<>()).add(row);
		}
		return service.check(propertiesMap, "pm_purorderbill", extParam);
	}

	/**
	 * A null level passes only when the result has no level entry; msg is matched by prefix, and
	 * the full text is the assertion's failure message.
	 */
	private static void assertFailure(String msg, String level, Map<String, Object> result) {
		assertEquals(Boolean.FALSE, result.get("success"));
		assertEquals(level, result.get("level"));
		assertTrue(String.valueOf(result.get("msg")), String.valueOf(result.get("msg")).startsWith(msg));
	}

	@Test
	public void queryMapKeyIgnoreExpAnswersTheKeysToSend() {
		Map<String, Object> result = service.queryMapKeyIgnoreExp("pm_purorderbill", extParam);
		assertEquals(Boolean.TRUE, result.get("success"));
		// List equality is ordered, so the keys must come back in this order.
		assertEquals(asList("billid"), result.get("headerKeys"));
		assertEquals(asList("entryid", "material", "price"), result.get("entryKeys"));
	}

	@Test
	public void queryMapKeyIgnoreExpFailsWithoutStrategyOrScheme() {
		assertFailure("未维护限价策略。", null, service.queryMapKeyIgnoreExp("pm_unknownbill", extParam));
		assertFailure("限价策略中未找到有效的限价方案。", null, service.queryMapKeyIgnoreExp("pm_requirapplybill", extParam));
	}

	@Test
	public void checkAnswersTheRowsAboveAHighestPrice() {
		// Org 100 sends M1 at 90 and M2 at 10, and only entry 1 is expected back, as
		// "B1$$1$$M1$$B".
		Map<String, Object> result = check(100L, 1, "M1", 90, 100L, 2, "M2", 10).get(100L);
		assertEquals(Boolean.TRUE, result.get("success"));
		assertEquals(singletonMap("B1", asList("B1$$1$$M1$$B")), result.get("checkresult"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void banIsKeptOverAnotherLevelAndWholeInfoKeepsBoth() {
		// Without isWholeInfo, a price of 120 is expected to answer only the BAN entry even though
		// a B entry also applies.
		assertEquals(singletonMap("B1", asList("B1$$1$$M1$$" + BAN)), check(100L, 1, "M1", 120).get(100L).get("checkresult"));
		extParam.put("isWholeInfo", Boolean.TRUE);
		Map<String, List<String>> checkResult = (Map<String, List<String>>) check(100L, 1, "M1", 120).get(100L)
				.get("checkresult");
		// Compared as sets because the order of the two entries is not fixed.
		assertEquals(new HashSet<>(asList("B1$$1$$M1$$" + BAN, "B1$$1$$M1$$B")), new HashSet<>(checkResult.get("B1")));
	}

	@Test
	public void orgWithoutStrategyFollowsItsStrictlyControlParameter() {
		// Three orgs each send the same row; each is expected to answer on its own, as asserted
		// below.
		Map<Long, Map<String, Object>> results = check(200L, 1, "M1", 120, 300L, 1, "M1", 120, 400L, 1, "M1", 120);
		assertFailure("限价严格控制参数已启用，请设置限价策略。", BAN, results.get(200L));
		assertEquals(singletonMap("success", Boolean.TRUE), results.get(300L));
		assertFailure("限价异常信息：", BAN, results.get(400L));
	}

	@Test
	public void badRowFailsItsOrgAlone() {
		// The non-numeric price of org 100 is expected to fail that org only, while org 101 still
		// answers its flagged row.
		Map<Long, Map<String, Object>> results = check(100L, 1, "M1", "abc", 101L, 1, "M1", 90);
		assertFailure("限价异常信息：", BAN, results.get(100L));
		assertEquals(singletonMap("B1", asList("B1$$1$$M1$$B")), results.get(101L).get("checkresult"));
	}
}
