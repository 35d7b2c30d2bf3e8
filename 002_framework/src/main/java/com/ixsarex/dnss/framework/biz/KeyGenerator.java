/*
 * Hands out sequence numbers per server node from an in-memory cache of KeyInfo records backed by
 * a SequenceDao. init must run first. It binds the DAO to the data source, makes sure the node's
 * rows exist, loads every sequence into keyInfoMap and refreshes the cached range. getNextKey then
 * serves values from memory. When KeyInfo reports the need, it first cycles the sequence or
 * extends its cached range through the DAO.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.ConfigUtil;
import com.ixsarex.dnss.framework.dao.DaoFactory;
import com.ixsarex.dnss.framework.dao.KeyInfo;
import com.ixsarex.dnss.framework.dao.SequenceDao;

import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 流水号生成器。
 * 
 * 目前有两个常量SEQ_NAME_ALARM和SEQ_NAME_DEVICE的含义如下
 * 
 * SEQ_NAME_DEVICE：用于生成设备的nativeID值。
 * SEQ_NAME_ALARM：用于生成告警的序列号。
 * 
 */
public class KeyGenerator {
	private final static KeyGenerator instance = new KeyGenerator();

	public final static String SEQ_NAME_DEFAULT = "DEFAULT";
	public final static String SEQ_NAME_ALARM = "ALARM";
	public final static String SEQ_NAME_DEVICE = "DEVICE";

	private String serverNode;
	
	/** 数据库接口 */
	private SequenceDao sequenceDao;
	
	/**
	 * Raw map from key name to KeyInfo, filled by init; getNextKey reads and updates it while
	 * holding the instance lock.
	 */
	private HashMap keyInfoMap = new HashMap();

	public static KeyGenerator getInstance() {
		return instance;
	}

	private KeyGenerator() {
	}

	/**
	 * 初始化，进行基本对象的创建及相关数据的加载。
	 * @param serverNode	服务器节点名称
	 */
	public void init(String strDBType,String serverNode, DataSource dataSource) {

		//获取流水号节点号
		this.serverNode = serverNode;	
		
		//创建SequenceDao
		int dbType = ConfigUtil.transDBType(strDBType);
		// The DAO returned by the factory must extend JdbcDaoSupport, because the next line casts
		// it in order to set the data source.
		DaoFactory daoFactory = DaoFactory.getDAOFactory(dbType);
		this.sequenceDao = daoFactory.getSequenceDao();
		((JdbcDaoSupport)sequenceDao).setDataSource(dataSource);
		
		//检查必要的记录是否存在，如果没有则创建缺省值
		sequenceDao.createDataIfNecessary(serverNode);

		//从数据库中读取key的当前值信息，形成keyInfo，并加载到内部列表
		List seqList = sequenceDao.getSeqList(serverNode);
		for (int i = 0; i < seqList.size(); ++i) {
			KeyInfo keyInfo = (KeyInfo)seqList.get(i);
			keyInfoMap.put(keyInfo.getKeyName(), keyInfo);
		}
		
		//创建keyInfo对应的缓存值数据库表记录
		sequenceDao.updateSeqValue(serverNode);
	}

	/**
	 * cycle指定key的取值
	 * @param keyName	key名称
	 */
	public void cycleSequence(String keyName) {
		//首先更新数据库中的该key的取值值
		sequenceDao.cycleSequence(this.serverNode, keyName);
		
		//然后重新装载到内存（更新）
		List seqList = sequenceDao.getSeqList(this.serverNode, keyName);
		for (int i = 0; i < seqList.size(); ++i) {
			KeyInfo keyInfo = (KeyInfo)seqList.get(i);
			keyInfoMap.remove(keyInfo.getKeyName());
			keyInfoMap.put(keyInfo.getKeyName(), keyInfo);
		}
		//更新缓存记录信息
		sequenceDao.updateSeqValue(this.serverNode, keyName);
	}

	/**
	 * 获得指定的key对应的取值
	 * @param keyName	key名称
	 * @return	key取值
	 * @throws Exception 如果有异常则直接向上层抛
	 */
	public synchronized long getNextKey(String keyName) throws Exception {
		long nextKey = 0;

		//首先从内存中获得该key的信息
		KeyInfo keyInfo = (KeyInfo)keyInfoMap.get(keyName);
		// An unknown name fails with an exception, and so does any name before init, because the
		// map is still empty then.
		if (keyInfo == null) {
			throw new Exception("sequence[" + keyName + "] is not found.");
		}

		//检查当前key记录是否需要更新到下一个循环值
		if (keyInfo.shouldCycle()) {
			cycleSequence(keyName);
			// cycleSequence puts a new KeyInfo into the map, so the reference held here is stale
			// and has to be read again.
			keyInfo = (KeyInfo)keyInfoMap.get(keyName);		
		}

		//检查当前key记录是否有有效的缓存值
		if (!keyInfo.hasCacheValue()) {
			//缓存值已经取完了，重新在数据库中新建记录缓存值
			sequenceDao.updateSeqValue(this.serverNode, keyName);
			
			//根据数据库中新的缓存值修改内存值
			long maxCacheValue = keyInfo.getMaxCacheValue() + keyInfo.getCacheNum();
			// The in-memory limit grows by one cache block to match the new database range; for
			// example, a limit of 100 with cacheNum 20 becomes 120.
			keyInfo.setMaxCacheValue(maxCacheValue);
		}

		//获取key值并累加当前值
		nextKey = keyInfo.getCurrentValue();
		// The value is read before the increment, so a current value of 5 is returned and 6 is
		// left for the next call.
		keyInfo.increaseCurrentValue();

		//返回key取值
		return nextKey;
	}

	public synchronized long getNextKey() throws Exception {
		return getNextKey(SEQ_NAME_DEFAULT);
	}

}
