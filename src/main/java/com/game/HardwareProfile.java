/*
 * Gathers OS, Java runtime, memory and CPU details in the constructor and serialises them with
 * writeTo, while encodedLength reports the size of that output. The constructor reads shared
 * static strings held by other classes and queries native HardwareInfo. It then replaces null
 * strings with empty ones and truncates some of them, so writeTo and encodedLength always get
 * non-null text.
 */
package com.game;

import com.rs.GameShell;

import jaclib.hardware_info.HardwareInfo;

import java.util.HashMap;

public final class HardwareProfile extends LinkedNode {
	private int cpuCount;
	private int ramMb;
	private int osType;
	
	private String displayName;
	private int osVersionCode;
	
	private int cpuFeatureLevel;
	private int vendorCode;
	private int osMajor;
	private int osMinor;
	private int osPatch;
	
	private String cpuSignature;
	private int cpuL2;
	private int cpuSpeed;
	private String osName;
	private String javaVendor;
	private String javaVersion;
	private boolean is64Bit;
	
	public int cpuCache;
	
	private String cpuFlags;
	private int[] cacheInfo = new int[3];
	private int cpuStepping;
	
	public final void writeTo(ByteStream buffer) {
		try {
			// A constant leading byte comes first, and each later field keeps a fixed position in
			// the layout.
			buffer.writeByte(6);

			buffer.writeByte(osType * -1570985485);
			buffer.writeByte(is64Bit ? 1 : 0);
			buffer.writeByte(-1414570243 * osVersionCode);
			buffer.writeByte(vendorCode * 43286197);
			buffer.writeByte(osMajor * 154600941);
			buffer.writeByte(-1529246497 * osMinor);
			buffer.writeByte(osPatch * 1324779323);
			// The zero byte here and the zero byte and short further down are fixed fields, and
			// encodedLength counts them.
			buffer.writeByte(0);
			buffer.writeShort(ramMb * -2088235843);
			buffer.writeByte(-1837764033 * cpuL2);

			buffer.writeMedium(399637415 * cpuCache);
			buffer.writeShort(-1360789919 * cpuSpeed); 
			buffer.writeString(osName);
			buffer.writeString(javaVendor);
			buffer.writeString(displayName);
			buffer.writeString(javaVersion);
			buffer.writeByte(0);
			buffer.writeShort(0);
			buffer.writeString(cpuSignature);
			buffer.writeString(cpuFlags);
			buffer.writeByte(78038867 * cpuCount);
			buffer.writeByte(cpuFeatureLevel * 664924581);
			// cacheInfo is allocated with length 3, so this loop always writes 12 bytes.
			for (int i = 0; i < cacheInfo.length; i++) {
				buffer.writeInt(cacheInfo[i]);
			}
			buffer.writeInt(-277721711 * cpuStepping);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acc.f()");
		}
	}
	
	public final int encodedLength() {
		try {
			// The 38 fixed bytes are 9 single bytes, a 2-byte short, 1 byte, a 3-byte medium, a
			// 2-byte short, a zero byte and a zero short (3 bytes), 2 bytes, 12 bytes of cache
			// ints and a 4-byte int. Any change to writeTo must be matched here.
			return 38 + BitMask.measureLength(osName) + BitMask.measureLength(javaVendor) + BitMask.measureLength(displayName)
					+ BitMask.measureLength(this.javaVersion) + BitMask.measureLength(this.cpuSignature)
					+ BitMask.measureLength(this.cpuFlags);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acc.b()");
		}
	}
	
	
	public HardwareProfile() {
		// The OS family is chosen by prefix, and the first prefix that matches wins; any other
		// name falls through to the last value.
		if (ClientStateUpdate.sharedName.startsWith("win")) {
			osType = -1323296965;
		} else if (ClientStateUpdate.sharedName.startsWith("mac")) {
			osType = 1648373366;
		} else if (ClientStateUpdate.sharedName.startsWith("linux")) {
			osType = 325076401;
		} else {
			osType = -998220564;
		}

		// 64-bit is reported only when java.home lacks "(x86)" and the architecture string starts
		// with amd64 or x86_64; otherwise the shared ClientConstants.supports64Bit is also
		// cleared.
		if (!System.getProperty("java.home").contains("(x86)") && (ParticleRegistry.path.startsWith("amd64") || ParticleRegistry.path.startsWith("x86_64"))) {
			is64Bit = true;
		} else {
			is64Bit = false;
			ClientConstants.supports64Bit = false;
		}

		// Versions are checked in order and the first substring found wins. For example, a label
		// containing "6.1" fails the checks from "4.0" through "6.0" and then matches. If nothing
		// matches, osVersionCode stays 0.
		if (1 == osType * -1570985485) {
			if (LookupTables.label.indexOf("4.0") != -1) {
				osVersionCode = 1791241813;
			} else if (LookupTables.label.indexOf("4.1") != -1) {
				osVersionCode = -712483670;
			} else if (LookupTables.label.indexOf("4.9") != -1) {
				osVersionCode = 1078758143;
			} else if (LookupTables.label.indexOf("5.0") != -1) {
				osVersionCode = -1424967340;
			} else if (LookupTables.label.indexOf("5.1") != -1) {
				osVersionCode = 366274473;
			} else if (LookupTables.label.indexOf("5.2") != -1) {
				osVersionCode = 1445032616;
			} else if (LookupTables.label.indexOf("6.0") != -1) {
				osVersionCode = -2137451010;
			} else if (LookupTables.label.indexOf("6.1") != -1) {
				osVersionCode = -346209197;
			} else if (LookupTables.label.indexOf("6.2") != -1) {
				osVersionCode = -1058692867;
			}
		} else if (2 == osType * -1570985485) {
			if (LookupTables.label.indexOf("10.4") != -1) {
				osVersionCode = 1465097892;
			} else if (LookupTables.label.indexOf("10.5") != -1) {
				osVersionCode = -1038627591;
			} else if (LookupTables.label.indexOf("10.6") != -1) {
				osVersionCode = 752614222;
			} else if (LookupTables.label.indexOf("10.7") != -1) {
				osVersionCode = -1751111261;
			}
		}

		// The vendor is matched case-insensitively by substring, in order, with a fallback for
		// unknown vendors.
		if (EntityDefinition.lastMessage.toLowerCase().indexOf("sun") != -1) {
			vendorCode = 953745309;
		} else if (EntityDefinition.lastMessage.toLowerCase().indexOf("microsoft") != -1) {
			vendorCode = 1907490618;
		} else if (EntityDefinition.lastMessage.toLowerCase().indexOf("apple") != -1) {
			vendorCode = -1433731369;
		} else {
			vendorCode = -479986060;
		}

		// parse three decimal numbers out of the version label
		int pos = 2;
		int value = 0;

		int ch;
		try {
			for (; pos < BitMask.defaultLabel.length(); ++pos) {
				ch = BitMask.defaultLabel.charAt(pos);
				if (ch < 48 || ch > 57) {
					break;
				}

				value = value * 10 + (ch - 48);
			}
		} catch (Exception e) {
		}

		osMajor = value * 1984962533;
		pos = BitMask.defaultLabel.indexOf(46, 2) + 1;
		value = 0;

		try {
			for (; pos < BitMask.defaultLabel.length(); ++pos) {
				ch = BitMask.defaultLabel.charAt(pos);
				if (ch < 48 || ch > 57) {
					break;
				}

				value = value * 10 + (ch - 48);
			}
		} catch (Exception e) {
		}

		osMinor = 1167404831 * value;
		pos = BitMask.defaultLabel.indexOf(95, 4) + 1;
		value = 0;

		try {
			for (; pos < BitMask.defaultLabel.length(); ++pos) {
				ch = BitMask.defaultLabel.charAt(pos);
				if (ch < 48 || ch > 57) {
					break;
				}

				value = ch - 48 + value * 10;
			}
		} catch (Exception e) {
		}

		osPatch = value * -796083725;

		this.ramMb = GameShell.maxMemoryMb * -633367115;

		// The processor count is recorded only when the decoded osMajor is above 3; otherwise the
		// field is 0.
		if (3 < osMajor * 154600941) {
			this.cpuL2 = GameShell.processorCount * -1360223467;
		} else {
			this.cpuL2 = 0;
		}

		int[] cpuInfo;
		try {
			// The CPU summary is used only when it has exactly three elements.
			if ((cpuInfo = HardwareInfo.getCPUInfo()) != null && 3 == cpuInfo.length) {
				this.cpuCount = cpuInfo[0] * 672863451;
				this.cpuSpeed = cpuInfo[1] * -1283906143;
				this.cpuCache = cpuInfo[2] * -108594153;
			}

			int[] rawInfo;
			// The raw data is read as groups of five ints keyed by the first int of each group; a
			// later group with the same key replaces the earlier one.
			if ((rawInfo = HardwareInfo.getRawCPUInfo()) != null && rawInfo.length % 5 == 0) {
				HashMap<Integer, TileKey> hashmap = new HashMap<>();

				int entry;
				for (entry = 0; entry < rawInfo.length / 5; ++entry) {
					int key = rawInfo[entry * 5 + 0];
					int second = rawInfo[entry * 5 + 1];
					int third = rawInfo[entry * 5 + 2];
					int fourth = rawInfo[entry * 5 + 3];
					int fifth = rawInfo[entry * 5 + 4];
					TileKey tile = new TileKey(key, second, third, fourth, fifth);
					hashmap.put(key, tile);
				}

				TileKey zeroTile;
				if ((zeroTile = hashmap.get(0)) != null) {
					ByteStream stream;
					(stream = new ByteStream(13)).putInt(zeroTile.plane * -2056580217);
					stream.putInt(zeroTile.height * 272393713);
					stream.putInt(zeroTile.width * 634425393);
					stream.index = 0;
					this.cpuSignature = stream.readString(512996154);
				}

				TileKey oneTile = hashmap.get(1);
				if (oneTile != null) {
					this.cpuStepping = oneTile.tileY * -1193649755;
					int packed = oneTile.plane * -2056580217;
					// The feature level is taken from bits 16 to 23 of the decoded value; for
					// example, 0x00AB1234 gives 0xAB, which is 171.
					this.cpuFeatureLevel = -1403810259 * (packed >> 16 & 255);
					this.cacheInfo[0] = oneTile.width * 634425393;
					this.cacheInfo[1] = oneTile.height * 272393713;
				}

				TileKey negTile = hashmap.get(-2147483647);
				if (negTile != null) {
					this.cacheInfo[2] = negTile.height * 272393713;
				}

				ByteStream stream = new ByteStream(49);

				// Up to three groups, keyed -2147483646 to -2147483644, each add 16 bytes to a
				// 49-byte buffer that is then read back as one string.
				for (int probe = -2147483646; probe <= -2147483644; ++probe) {
					TileKey loopTile = hashmap.get(probe);
					if (loopTile != null) {
						stream.putInt(loopTile.tileY * 1461544821);
						stream.putInt(loopTile.plane * -2056580217);
						stream.putInt(loopTile.width * 634425393);
						stream.putInt(loopTile.height * 272393713);
					}
				}

				stream.index = 0;
				this.cpuFlags = stream.readString(-1784035682);
			}
		} catch (Throwable e) {
			this.cpuCache = 0;
		}

		// Empty strings replace nulls so that writeTo and BitMask.measureLength never receive
		// null.
		if (this.osName == null) {
			this.osName = "";
		}

		if (this.javaVendor == null) {
			this.javaVendor = "";
		}

		if (this.displayName == null) {
			this.displayName = "";
		}

		if (this.javaVersion == null) {
			this.javaVersion = "";
		}

		if (this.cpuSignature == null) {
			this.cpuSignature = "";
		}

		if (this.cpuFlags == null) {
			this.cpuFlags = "";
		}

		HardwareProfile profile = this;

		try {
			// The name and vendor are capped at 40 characters, and the display name and version at
			// 10.
			if (profile.osName.length() > 40) {
				profile.osName = profile.osName.substring(0, 40);
			}

			if (profile.javaVendor.length() > 40) {
				profile.javaVendor = profile.javaVendor.substring(0, 40);
			}

			if (profile.displayName.length() > 10) {
				profile.displayName = profile.displayName.substring(0, 10);
			}

			if (profile.javaVersion.length() > 10) {
				profile.javaVersion = profile.javaVersion.substring(0, 10);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acc.a()");
		}
	}

	public static ClientMode[] defaultLevels() {
		try {
			// Each call builds a new array, in the fixed order SAFE, FAST, DEFAULT.
			return new ClientMode[] { ClientMode.SAFE, ClientMode.FAST, ClientMode.DEFAULT };
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acc.a()");
		}
	}
}
