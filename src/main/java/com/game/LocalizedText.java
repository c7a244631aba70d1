package com.game;

/**
 * One piece of client text in each of the client's languages, indexed by language id. A language
 * without its own text falls back to the first (English) one.
 */
public final class LocalizedText {

	private final String[] texts;

	public LocalizedText(String... texts) {
		this.texts = texts;
	}

	public final String get(CompareMode language) {
		// A null language is read as id 0, the English text.
		int id = language == null ? 0 : language.getId();
		// An id outside the array or with a null entry falls back to entry 0; new
		// LocalizedText("A") gives "A" for every id.
		if (id >= 0 && id < this.texts.length && this.texts[id] != null) {
			return this.texts[id];
		}
		// Throws if the object was built with no texts, since entry 0 must exist.
		return this.texts[0];
	}

	/**
	 * This method and the ones below all return get's result unchanged.
	 */
	public final String translate(CompareMode language) {
		return this.get(language);
	}

	public final String format(CompareMode language) {
		return this.get(language);
	}

	public final String getText(CompareMode language) {
		return this.get(language);
	}

	public final String localize(CompareMode language) {
		return this.get(language);
	}

	public final String resolve(CompareMode language) {
		return this.get(language);
	}

	public final String forLanguage(CompareMode language) {
		return this.get(language);
	}

	public final String resolveOptionName(CompareMode language) {
		return this.get(language);
	}
}
