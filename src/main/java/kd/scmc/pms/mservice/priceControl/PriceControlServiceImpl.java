/*
 * Runs price-control checks for a bill entity type and reports the outcome as result maps instead
 * of exceptions. queryMapKeyIgnoreExp looks up the control strategy and returns the header and
 * entry keys it works on. check takes rows grouped by organization and, for each organization,
 * builds one quote dataset from its rows. It runs every strategy's scheme collection over that
 * dataset and groups the resulting records by bill id. Both methods turn any exception into the
 * same failure map built by setFailResult, so callers always read the "success", "msg" and "level"
 * keys.
 */
package kd.scmc.pms.mservice.priceControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.mpscmm.msbd.business.helper.SysParamHelper;
import kd.mpscmm.msbd.pricemodel.business.helper.PriceControlHelper;
import kd.mpscmm.msbd.pricemodel.business.pojo.PriceEntityKeyInfo;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlParam;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlSchemeColl;
import kd.mpscmm.msbd.pricemodel.business.pojo.pricecontrol.PriceControlStrategeColl;
import kd.mpscmm.msbd.pricemodel.business.service.pricecontrol.PriceControlEngine;
import kd.mpscmm.msbd.pricemodel.common.enums.PriceControlLevelEnum;
import kd.scmc.pms.mservice.api.priceControl.PriceControlService;

public class PriceControlServiceImpl implements PriceControlService {
	private static final Log log = LogFactory.getLog(PriceControlServiceImpl.class);

	/**
	 * Returns a map with success false and a message when no strategy is found or the strategy
	 * holds no schemes; otherwise the helper's key map is returned as is. Any exception becomes a
	 * failure map with the ban level.
	 */
	public Map<String, Object> queryMapKeyIgnoreExp(String entityType, Map<String, Object> extParam) {
		Map<String, Object> keyResult = new HashMap<>();
		try {
			PriceControlStrategeColl strategeColl = PriceControlHelper.fetchSchemeFromST(entityType, extParam);
			// A missing strategy and a strategy with an empty scheme mapping are reported with
			// different messages.
			if (strategeColl == null) {
				String message = ResManager.loadKDString("未维护限价策略。", "PriceControlServiceImpl_0", "scmc-pms-mservice");
				keyResult.put("msg", message);
				keyResult.put("success", Boolean.FALSE);
			} else if (strategeColl.getSchemeCollMapping().size() == 0) {
				String message = ResManager.loadKDString("限价策略中未找到有效的限价方案。", "PriceControlServiceImpl_1",
						"scmc-pms-mservice");
				keyResult.put("msg", message);
				keyResult.put("success", Boolean.FALSE);
			} else {
				PriceEntityKeyInfo qccInfo = PriceControlHelper.getQuoteCommonConst(entityType, strategeColl);
				keyResult = PriceControlHelper.getHeaderAndEntryKeysWithFlag(strategeColl, qccInfo);
			}
		} catch (KDBizException e) {
			keyResult = genExceptionResult(e);
		} catch (Exception e1) {
			keyResult = genExceptionResult(new KDBizException(e1.getMessage()));
		}
		return keyResult;
	}

	/**
	 * Result is keyed by organization id, and each organization is processed on its own. An
	 * exception for one organization is caught inside the lambda and stored only under that id, so
	 * the remaining organizations still run.
	 */
	public Map<Long, Map<String, Object>> check(Map<Long, List<Map<String, Object>>> propertiesMap, String entityType,
			Map<String, Object> extParam) {
		Map<Long, Map<String, Object>> allPriceMap = new HashMap<>();
			propertiesMap.forEach((orgID, lists) -> {
				try {
					// Writes into the caller's extParam map, which is shared by every organization
					// in the loop.
					extParam.put("appnum", "pms");// 调用限价组装的lovkey供应链定为pms
					Map<String, Object> priceAllMap = new HashMap<>();
					Set<String> priceControlRecord = new HashSet<>();

					PriceControlStrategeColl strategeColl = PriceControlHelper.fetchSchemeFromST(orgID,entityType, extParam);
					// Without usable schemes the organization passes, unless the strict-control
					// system parameter is on; in that case it fails at the ban level.
					if (strategeColl == null || strategeColl.getSchemeCollMapping().size() <= 0) {
						Boolean strictlycontrol = (Boolean) SysParamHelper.getSysParam("0TQ1AD/TH/J9", null, orgID,
								"strictlycontrol");
						if (strictlycontrol) {
							String msg = ResManager.loadKDString("限价严格控制参数已启用，请设置限价策略。", "PriceControlServiceImpl_2",
									"scmc-pms-mservice");
							priceAllMap.put(KEY.SUCCESS, Boolean.FALSE);
							priceAllMap.put(KEY.MSG, msg);
							priceAllMap.put(KEY.LEVEL, PriceControlLevelEnum.BAN.getValue());
						} else {
							priceAllMap.put(KEY.SUCCESS, Boolean.TRUE);
						}
						allPriceMap.put(orgID, priceAllMap);
					} else {
						PriceEntityKeyInfo qccInfo = PriceControlHelper.getQuoteCommonConst(entityType, strategeColl);
						DataSet quoteOriginDataSet = PriceControlHelper.buildQuoteDataSetByMap(lists, entityType,
								strategeColl, qccInfo);
						// 限价执行
						// 限价跨不同类型、不同维度的处理方式策略取交集，即如果有一个方案是禁止控制，则方案为禁止控制
						for (int k = 0; k < strategeColl.getPriceControlStrateges().size(); k++) {
							// 1. 获取方案集合
							PriceControlSchemeColl schemeColl = strategeColl.getPriceControlSchemeColl(
									strategeColl.getPriceControlStrateges().get(k).getPkValue());
							// 2. 准备限价执行器
							DataSet schemeOriginDataSet = null;// 报价数据集
							// 遍历多种方案，需要每次都重新复制一份数据，防止后续限价方案影响前面限价方案执行
							if(k != strategeColl.getPriceControlStrateges().size()-1){
								// Every strategy except the last gets a copy, and the last one
								// consumes the original dataset. With three strategies, k=0 and
								// k=1 get copies and k=2 gets the original, so the original is
								// still intact while the copies are taken.
								schemeOriginDataSet = quoteOriginDataSet.copy();
							}else {
								schemeOriginDataSet = quoteOriginDataSet;
							}
							PriceControlParam priceProcessParam = new PriceControlParam(schemeOriginDataSet,orgID, qccInfo,
									entityType, extParam);
							// 3. 启动限价引擎，返回差异结果
							try {
								PriceControlEngine engine = new PriceControlEngine();
								// Result records are "$$"-separated strings; the first field is
								// read as the bill id and the fourth as the control level. The set
								// drops records that are identical across strategies.
								Set<String> result = engine.start(schemeColl, priceProcessParam);
								priceControlRecord.addAll(result);
							} catch (KDBizException e) {
								// Rethrowing ends the strategy loop for this organization and
								// sends control to the outer catch, so no partial result is
								// stored.
								throw e;
							} catch (Exception e1) {
								throw e1;
							}
						}
						// 按单据整理限价结果
						Map<String, List<String>> priceControlMap = new HashMap<>();

						// In whole-info mode every record is kept unmerged and grouped under its
						// first field.
						if (Boolean.TRUE.equals(extParam.get("isWholeInfo"))) {
							// 记录单据所有行的限价结果信息
							priceControlRecord.forEach(value -> {
								String[] recs = value.split("\\$\\$");
								String id = recs[0];
								List<String> billControlRecs = priceControlMap.computeIfAbsent(id,
										billId -> new ArrayList<>());
								billControlRecs.add(value);
							});
						} else {
							// 同一键的控制等级：已有禁止等级则保持禁止，否则取后出现的等级
							Map<String, String> uniqueMap = new HashMap<>();
							priceControlRecord.forEach(recordValue -> {
								String[] recs = recordValue.split("\\$\\$");
								// Records sharing their first three fields are merged into one
								// entry, with the fourth field as the level to resolve.
								String key = recs[0] + "$$" + recs[1] + "$$" + recs[2];
								String level = recs[3];
								
								// computeIfPresent returns null only when the key is absent, which
								// triggers the put below. Once the ban level is stored it is kept.
								// Otherwise the level seen last in HashSet iteration wins: for
								// levels A then B on one key the result is B, but A then ban then
								// B also ends at ban.
								String value = uniqueMap.computeIfPresent(key, (existingKey, oldLevel) -> {
									if (PriceControlLevelEnum.BAN.getValue().equals(oldLevel)) {
										return PriceControlLevelEnum.BAN.getValue();
									}
									return level;
								});
								if (value == null) {
									uniqueMap.put(key, level);
								}
							});

							uniqueMap.forEach((key, level) -> {
								String[] recs = key.split("\\$\\$");
								String id = recs[0];
								// Rebuilds the four-field record with the merged level and files
								// it under its bill id.
								String value = key + "$$" + level;
								List<String> billControlRecs = priceControlMap.computeIfAbsent(id,
										billId -> new ArrayList<>());
								billControlRecs.add(value);
							});
						}

						// checkresult maps each bill id to its list of records; success is true
						// even when records carry the ban level.
						priceAllMap.put(KEY.CHECKRESULT, priceControlMap);
						priceAllMap.put(KEY.SUCCESS, Boolean.TRUE);
						allPriceMap.put(orgID, priceAllMap);
					}
				} catch (KDBizException e) {
					Map<String, Object> quoteResult = genExceptionResult(e);
					allPriceMap.put(orgID, quoteResult);
				} catch (Exception e1) {
					Map<String, Object> quoteResult = genExceptionResult(new KDBizException(e1.getMessage()));
					allPriceMap.put(orgID, quoteResult);
				}
		});
		return allPriceMap;
	}

	private Map<String, Object> genExceptionResult(KDBizException e) {
		return setFailResult(e);
	}

	private Map<String, Object> setFailResult(KDBizException e) {
		Map<String, Object> result = new HashMap<>();
		String msg = ResManager.loadKDString("限价异常信息：%s。", "PriceControlServiceImpl_3", "scmc-pms-mservice");
		// The message is formatted into the localized template. If the message contains the
		// localized "failed" marker, the marker is removed first; replaceAll treats the marker as
		// a regex pattern. An empty message is replaced by the exception's class name.
		if (StringUtils.isNotEmpty(e.getMessage())) {
			// 消息中已含“限价失败”字样时先去掉，避免重复
			String markMsg = ResManager.loadKDString("限价失败", "PriceControlServiceImpl_4", "scmc-pms-mservice");
			if (!e.getMessage().contains(markMsg)) {
				result.put(KEY.MSG, String.format(msg, e.getMessage()));
			} else {
				result.put(KEY.MSG, String.format(msg, e.getMessage().replaceAll(markMsg, "")));
			}
		} else {
			result.put(KEY.MSG, String.format(msg, e.getClass().getName()));
		}
		result.put(KEY.SUCCESS, Boolean.FALSE);
		// Every failure result carries the ban level, so callers block the operation whatever the
		// cause.
		result.put(KEY.LEVEL, PriceControlLevelEnum.BAN.getValue());
		return result;
	}

	/**
	 * Result-map key names used by check and setFailResult; queryMapKeyIgnoreExp writes the same
	 * "msg" and "success" strings as literals.
	 */
	static class KEY {
		private static final String MSG = "msg";
		private static final String SUCCESS = "success";
		private static final String LEVEL = "level";
		private static final String CHECKRESULT = "checkresult";
	}
}
