/*
 * Runs KeyGenerator against the EMS database on pub_sequence rows of nodes 901 and 902. setUp and
 * tearDown both delete those rows, so each test's init starts only from rows the test set up
 * itself.
 */
package com.ixsarex.dnss.framework.biz;

import static org.junit.Assert.assertEquals;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Uses pub_sequence rows of server nodes 901 and 902 only.
 */
public class KeyGeneratorTest {

	private DataSource dataSource;

	private JdbcTemplate db;

	@Before
	public void setUp() throws Exception {
		DNSSConfig.getInstance().init();
		dataSource = DNSSConfig.getInstance().getEmsDataSource();
		db = new JdbcTemplate(dataSource);
		// Deleting here as well clears rows that a failed earlier run left behind.
		tearDown();
	}

	@After
	public void tearDown() {
		db.update("delete from pub_sequence where server_node in ('901', '902')");
	}

	private long seqValue(String node, String name) {
		return db.queryForLong("select seq_value from pub_sequence where server_node=? and seq_name=?",
				new Object[] { node, name });
	}

	@Test
	public void initMakesMissingRowsAndReservesABlock() throws Exception {
		KeyGenerator.getInstance().init("mysql", "901", dataSource);

		assertEquals(3, db.queryForInt("select count(*) from pub_sequence where server_node='901'"));
		assertEquals(100000, KeyGenerator.getInstance().getNextKey(KeyGenerator.SEQ_NAME_DEVICE));
		assertEquals(80000000, KeyGenerator.getInstance().getNextKey());
		// The first device key is 100000 while the stored value is already 100100, so init took a
		// block of 100.
		assertEquals(100100, seqValue("901", KeyGenerator.SEQ_NAME_DEVICE));
	}

	@Test
	public void takesNewBlocksAndWrapsAtMaxValue() throws Exception {
		db.update("insert into pub_sequence values ('902', 'DEFAULT', 90, 10, 100, 5)");
		KeyGenerator.getInstance().init("mysql", "902", dataSource);

		for (long key = 90; key < 100; key++) {
			assertEquals(key, KeyGenerator.getInstance().getNextKey());
		}
		// Keys 90 to 99 left the stored value at 100; the next key wraps to 10 and moves the
		// stored value to 15.
		assertEquals(100, seqValue("902", "DEFAULT"));
		assertEquals(10, KeyGenerator.getInstance().getNextKey());
		assertEquals(15, seqValue("902", "DEFAULT"));
	}
}
