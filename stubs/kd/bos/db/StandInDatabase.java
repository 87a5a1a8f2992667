// Stand-in for the platform's database: the one place that reads stubs/pricedata.properties.
package kd.bos.db;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;

public class StandInDatabase {
	private static final Properties DATA = new Properties();

	static {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs", "pricedata.properties"))) {
			DATA.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String get(String key) {
		return DATA.getProperty(key);
	}

	public static Set<String> keys() {
		return DATA.stringPropertyNames();
	}
}
