package de.jaldato.tracer.license;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Properties;

class LicenseReader {

	private License license;

	/**
	 * A missing file, a bad version number or a bad date becomes an IllegalArgumentException with
	 * the cause attached.
	 */
	License read(String path) {
		try {
			Properties properties = readFrom(path);
			return from(properties);
		} catch (IOException ex) {
			throw new IllegalArgumentException(
					"Error reading license file " + path, ex);
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException(
					"Version number in license file has wrong format", ex);
		} catch (DateTimeParseException ex) {
			throw new IllegalArgumentException(
					"Date format in license file has wrong format", ex);
		}
	}

	License getLicense() {
		return license;
	}

	// Private methods
	/**
	 * Read a file and convert to a properties instance
	 * 
	 * @param path
	 *            Path with license file location
	 * @return A properties object
	 * @throws IOException
	 *             If the file cannot be read
	 */
	private static Properties readFrom(final String path) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(path);) {
			properties.load(reader);
		}
		return properties;
	}

	/**
	 * Converts a property object to a license instance
	 * 
	 * @param properties
	 *            Loaded license properties
	 * @return The license
	 */
	private License from(Properties properties) {
		// A missing version key reaches Integer.valueOf as null and is reported as
		// NumberFormatException. A missing validUntil makes LocalDate.parse throw
		// NullPointerException, which read does not catch. Missing packagePath, signature or key
		// stay null.
		return new License(Integer.valueOf(properties.getProperty("version")),
				properties.getProperty("packagePath"),
				LocalDate.parse(properties.getProperty("validUntil"),
						DateTimeFormatter.ofPattern(LicenseBase.DATE_TIME_FORMAT)),
				properties.getProperty("signature"),
				properties.getProperty("key"));
	}
}
