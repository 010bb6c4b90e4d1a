package com.drateno.steppypants.resources;

public final class R {
	public static final class xml {
		public static final int network_security_config = 0x7f050000;
		public static final int drateno_backup_rules = 0x7f050002;
	}
	public static final class string {
		public static final int app_id = 0x7f070002;
	}
}
