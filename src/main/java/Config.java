import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings, as key=value lines in the config file. Each read looks the key up in the file, each
 * write rewrites the file at once.
 */
final class Config {

	private File cfgFile;
	private File tmpFile;
	private File dmpFile;



	Config(File cfgFile, File tmpFile, File dmpFile) {
		this.cfgFile = cfgFile;
		this.tmpFile = tmpFile;
		this.dmpFile = dmpFile;
	}



	/**
	 * Catching Exception also covers a missing key, whose null fails on trim(). Spaces around the
	 * number are allowed.
	 */
	int read(String key, int value) {
		try {
			return Integer.parseInt(read(key).trim());
		} catch(Exception e) {
			// missing or not a number
			return value;
		}
	}



	boolean read(String key, boolean value) {
		String text = read(key);
		// Only the exact lowercase words count, so "yes" or "TRUE" gives the default.
		if("true".equals(text) || "false".equals(text)) {
			return Boolean.parseBoolean(text);
		}
		return value;
	}



	void write(String key, int value) {
		write(key, String.valueOf(value));
	}



	void write(String key, boolean value) {
		write(key, String.valueOf(value));
	}



	private String read(String key) {
		for(String line : readLines()) {
			// The "=" stops a key matching a longer key with the same start. The first matching
			// line wins.
			if(line.startsWith(key + "=")) {
				return line.substring(key.length() + 1);
			}
		}
		return null;
	}



	private List<String> readLines() {
		try {
			// An unreadable or missing file reads as no lines, so every read gives its default.
			return Files.readAllLines(cfgFile.toPath());
		} catch(IOException e) {
			return new ArrayList<String>();
		}
	}



	/**
	 * The new file is written beside the old one and then swapped in; the old one stays as the dump
	 * file until the swap is done, so a failed write leaves the settings on disk.
	 */
	private void write(String key, String value) {
		List<String> lines = readLines();
		boolean found = false;
		// Every line of the key is replaced, not only the first.
		for(int i = 0; i < lines.size(); i++) {
			if(lines.get(i).startsWith(key + "=")) {
				lines.set(i, key + "=" + value);
				found = true;
			}
		}
		if(!found) {
			lines.add(key + "=" + value);
		}
		try {
			Files.write(tmpFile.toPath(), lines);
			Files.copy(cfgFile.toPath(), dmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.move(tmpFile.toPath(), cfgFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			// The dump is deleted only after the move succeeded.
			Files.delete(dmpFile.toPath());
		} catch(IOException e) {
			System.err.println(e.toString());
		}
	}

}
