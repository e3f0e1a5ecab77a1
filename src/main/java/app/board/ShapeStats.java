/*
 * Summarises a selection as counts and booleans: the constructor counts entries, non-disabled
 * entries and groups, then resetFlags clears every flag and walks the children of each selected
 * group. Flags are set by each child's runtime type and, for GoldenShape, by its shapeType.
 * Everything is computed once at construction, so the result is a snapshot of the two lists at
 * that moment.
 */
package app.board;

import java.util.ArrayList;

/**
 * Flags describing what the selected shape groups contain, together with
 * entry and group counts.
 */
public final class ShapeStats {
	/**
	 * Selected members of these groups drive every flag; entries only feeds the counts.
	 */
	private ArrayList<ShapeGroup> groups;
	private ArrayList<ShapeGroup> entries;
	/**
	 * Set to 0 in the constructor; nothing else in this class reads or writes it.
	 */
	public int shapeIndex;
	public int entryCount;
	/**
	 * Counts the entries whose isDisabled returns false.
	 */
	public int visibleEntryCount;
	public int groupCount;
	public boolean hasSingleEntry;
	public boolean hasMultipleEntries;
	public boolean hasNestedGroup;
	public boolean hasClosedGroup;
	public boolean hasUnclosedGroup;
	public boolean hasAnyStyle;
	public boolean hasLineEntry;
	public boolean hasCurveEntry;
	public boolean hasArcEntry;
	public boolean hasEntryFlag04;
	public boolean hasEntryFlag05;
	public boolean hasGroupEntry;
	public boolean hasToolCase31;
	public boolean hasToolCase32;
	public boolean hasToolCase33;
	public boolean hasToolCase34;
	public boolean hasToolCase35;
	public boolean hasToolCase36;
	public boolean hasToolCase37;
	public boolean hasToolCase39;
	public boolean hasToolCase40;
	public boolean hasToolCase41;
	public boolean hasToolCase42;
	public boolean hasToolCase43;
	public boolean hasToolCase44;
	public boolean hasToolCase45;
	public boolean hasToolCase46;
	public boolean hasToolCase47;
	public boolean hasToolCase48;
	public boolean hasToolCase50;
	public boolean hasToolCase51;
	public boolean hasToolCase52;
	public boolean hasToolCase53x;
	public boolean hasToolCase53;
	public boolean hasToolCase54;
	public boolean hasToolCase55;
	public boolean hasTextGroupFlag;
	public boolean hasRoundedFlag;
	public boolean hasPlainFlag;
	public boolean hasExtraFlag;
	public boolean hasAuxFlag;
	public boolean hasEntryFlag97;
	public boolean hasEntryFlag98;
	public boolean hasEntryFlag84;
	public boolean hasEntryFlag38;
	public boolean hasEntryFlag39;
	public boolean hasEntryFlag60;
	public boolean hasEntryFlag61;
	public boolean hasEntryFlag62;
	public boolean hasEntryFlag63;
	public boolean hasEntryFlag64;
	public boolean hasEntryFlag65;
	public boolean hasEntryFlag66;
	public boolean hasEntryFlag67;
	public boolean hasEntryFlag68;
	public boolean hasEntryFlag69;
	public boolean hasEntryFlag70;
	public boolean hasEntryFlag71;
	public boolean hasEntryFlag73;
	public boolean hasEntryFlag74;
	public boolean hasEntryFlag75;
	public boolean hasEntryFlag76;
	public boolean hasEntryFlag77;
	public boolean hasEntryFlag78;
	public boolean hasEntryFlag79;
	public boolean hasEntryFlag81;
	public boolean hasEntryFlag82;
	public boolean hasEntryFlag85;
	public boolean hasEntryFlag86;
	public boolean hasEntryFlag87;
	public boolean hasEntryFlag88;
	public boolean hasEntryFlag95;
	public boolean hasEntryFlag107;
	public boolean hasEntryFlag108;
	public boolean hasEntryFlag111;
	public boolean hasEntryFlag112;
	public boolean hasEntryFlag121;
	public boolean hasEntryFlag122;
	public boolean hasEntryFlag123;
	public boolean hasEntryFlag124;
	public boolean hasEntryFlag125;
	public boolean hasEntryFlag126;
	public boolean hasEntryFlag128;
	public boolean hasEntryFlag133;
	public boolean hasEntryFlag134;
	public boolean hasImageEntry;
	public boolean hasImageKindZero;
	public boolean hasImageKindOther;
	public boolean hasFillEntry;
	public boolean hasMarkerEntry;
	public boolean hasPlainTextFlag;

	public ShapeStats(ArrayList<ShapeGroup> entries, ArrayList<ShapeGroup> groups) {
		this.entries = entries;
		this.groups = groups;
		this.shapeIndex = 0;
		// Both lists are kept by reference, but the counts are taken once, so later list changes
		// don't update entryCount, visibleEntryCount or groupCount; a null list throws
		// NullPointerException here.
		this.entryCount = this.entries.size();
		this.visibleEntryCount = 0;
		int count = this.entries.size();
		for (int i = 0; i < count; i++) {
			// With three entries of which one is disabled, visibleEntryCount ends at 2.
			if (!this.entries.get(i).isDisabled()) {
				this.visibleEntryCount++;
			}
		}
		this.groupCount = this.groups.size();
		// This is the only place the flags are computed, so a new ShapeStats is needed to reflect
		// a changed selection.
		resetFlags();
	}

	/**
	 * Clears every flag and then sets them in one pass over the selected groups. Many flags, among
	 * them all hasEntryFlag fields, hasAuxFlag and hasExtraFlag, are only ever cleared by this
	 * class and stay false unless other code writes the public fields.
	 */
	private void resetFlags() {
		this.hasSingleEntry = false;
		this.hasLineEntry = false;
		this.hasArcEntry = false;
		this.hasCurveEntry = false;
		this.hasEntryFlag04 = false;
		this.hasEntryFlag05 = false;
		this.hasAuxFlag = false;
		this.hasGroupEntry = false;
		this.hasAnyStyle = false;
		this.hasToolCase31 = false;
		this.hasToolCase37 = false;
		this.hasToolCase36 = false;
		this.hasToolCase41 = false;
		this.hasToolCase35 = false;
		this.hasEntryFlag98 = false;
		this.hasToolCase40 = false;
		this.hasToolCase33 = false;
		this.hasToolCase34 = false;
		this.hasToolCase46 = false;
		this.hasToolCase47 = false;
		this.hasToolCase48 = false;
		this.hasToolCase53x = false;
		this.hasToolCase50 = false;
		this.hasToolCase51 = false;
		this.hasToolCase52 = false;
		this.hasToolCase53 = false;
		this.hasToolCase54 = false;
		this.hasToolCase55 = false;
		this.hasToolCase42 = false;
		this.hasToolCase45 = false;
		this.hasToolCase44 = false;
		this.hasToolCase43 = false;
		this.hasToolCase32 = false;
		this.hasEntryFlag38 = false;
		this.hasToolCase39 = false;
		this.hasEntryFlag39 = false;
		this.hasImageEntry = false;
		this.hasImageKindZero = false;
		this.hasImageKindOther = false;
		this.hasEntryFlag128 = false;
		this.hasEntryFlag95 = false;
		this.hasFillEntry = false;
		this.hasEntryFlag60 = false;
		this.hasEntryFlag61 = false;
		this.hasEntryFlag62 = false;
		this.hasEntryFlag63 = false;
		this.hasEntryFlag64 = false;
		this.hasEntryFlag65 = false;
		this.hasEntryFlag66 = false;
		this.hasEntryFlag67 = false;
		this.hasEntryFlag68 = false;
		this.hasEntryFlag69 = false;
		this.hasEntryFlag70 = false;
		this.hasEntryFlag71 = false;
		this.hasMarkerEntry = false;
		this.hasEntryFlag73 = false;
		this.hasEntryFlag74 = false;
		this.hasEntryFlag75 = false;
		this.hasEntryFlag76 = false;
		this.hasEntryFlag77 = false;
		this.hasEntryFlag78 = false;
		this.hasEntryFlag79 = false;
		this.hasEntryFlag97 = false;
		this.hasEntryFlag81 = false;
		this.hasEntryFlag82 = false;
		this.hasClosedGroup = false;
		this.hasUnclosedGroup = false;
		this.hasNestedGroup = false;
		this.hasMultipleEntries = false;
		this.hasEntryFlag84 = false;
		this.hasEntryFlag121 = false;
		this.hasEntryFlag122 = false;
		this.hasTextGroupFlag = false;
		this.hasPlainTextFlag = false;
		this.hasEntryFlag123 = false;
		this.hasEntryFlag124 = false;
		this.hasEntryFlag111 = false;
		this.hasEntryFlag133 = false;
		this.hasEntryFlag126 = false;
		this.hasEntryFlag125 = false;
		this.hasEntryFlag112 = false;
		this.hasEntryFlag134 = false;
		this.hasEntryFlag107 = false;
		this.hasEntryFlag85 = false;
		this.hasEntryFlag86 = false;
		this.hasEntryFlag87 = false;
		this.hasEntryFlag108 = false;
		this.hasEntryFlag88 = false;
		this.hasRoundedFlag = false;
		this.hasPlainFlag = false;
		this.hasExtraFlag = false;
		// These two count all groups, selected or not, so two groups with only one selected still
		// give hasMultipleEntries true and hasSingleEntry false.
		this.hasMultipleEntries = this.groups.size() > 1;
		this.hasSingleEntry = this.groups.size() == 1;
		int count = this.groups.size();
		for (int i = 0; i < count; i++) {
			ShapeGroup g = this.groups.get(i);
			// Unselected groups contribute nothing to the remaining flags.
			if (g.isSelected()) {
				// A group with more than one child sets hasNestedGroup; a single-child group does
				// not.
				if (!this.hasNestedGroup && g.children.size() > 1) {
					this.hasNestedGroup = true;
				}
				// Locked and unlocked selected groups can both appear, so both flags may end up
				// true; the same holds for centerHandleVisible below.
				if (g.isLocked()) {
					this.hasClosedGroup = true;
				} else {
					this.hasUnclosedGroup = true;
				}
				if (g.centerHandleVisible) {
					this.hasRoundedFlag = true;
				} else {
					this.hasPlainFlag = true;
				}
				// Each child is tested against the types below in order, and only the first match
				// sets flags, so a child that is an instance of two tested types counts only for
				// the earlier one.
				for (int j = 0; j < g.children.size(); j++) {
					BoardElement element = g.children.get(j);
					// A SmoothLine sets hasToolCase37 as well as hasLineEntry, which on its own
					// makes hasAnyStyle true.
					if (element instanceof SmoothLine) {
						this.hasToolCase37 = true;
						this.hasLineEntry = true;
					} else {
						if (element instanceof VariableWidthStroke) {
							this.hasArcEntry = true;
						} else if (element instanceof SmoothPenShape) {
							this.hasCurveEntry = true;
						} else {
							if (element instanceof ArrowLineShape) {
								this.hasGroupEntry = true;
								// closed splits arrow lines between hasTextGroupFlag and
								// hasPlainTextFlag.
								if (((ArrowLineShape) element).closed) {
									this.hasTextGroupFlag = true;
								} else {
									this.hasPlainTextFlag = true;
								}
							} else {
								if (element instanceof PolyLineShape) {
									this.hasImageEntry = true;
									// drawMode 0 sets hasImageKindZero; any other value sets
									// hasImageKindOther.
									if (((PolyLineShape) element).drawMode == 0) {
										this.hasImageKindZero = true;
									} else {
										this.hasImageKindOther = true;
									}
								} else {
									if (element instanceof GoldenShape) {
										// Each listed shapeType sets one flag; 49 shares
										// hasToolCase31 and 38 shares hasToolCase36, while an
										// unlisted value such as 30 or 56 sets nothing. continue
										// moves straight to the next child.
										switch (((GoldenShape) element).shapeType) {
											case 31:
											case 49:
												this.hasToolCase31 = true;
												continue;
											case 32:
												this.hasToolCase32 = true;
												continue;
											case 33:
												this.hasToolCase33 = true;
												continue;
											case 34:
												this.hasToolCase34 = true;
												continue;
											case 35:
												this.hasToolCase35 = true;
												continue;
											case 36:
											case 38:
												this.hasToolCase36 = true;
												continue;
											case 37:
												this.hasToolCase37 = true;
												continue;
											case 39:
												this.hasToolCase39 = true;
												continue;
											case 40:
												this.hasToolCase40 = true;
												continue;
											case 41:
												this.hasToolCase41 = true;
												continue;
											case 42:
												this.hasToolCase42 = true;
												continue;
											case 43:
												this.hasToolCase43 = true;
												continue;
											case 44:
												this.hasToolCase44 = true;
												continue;
											case 45:
												this.hasToolCase45 = true;
												continue;
											case 46:
												this.hasToolCase46 = true;
												continue;
											case 47:
												this.hasToolCase47 = true;
												continue;
											case 48:
												this.hasToolCase48 = true;
												continue;
											case 50:
												this.hasToolCase50 = true;
												continue;
											case 51:
												this.hasToolCase51 = true;
												continue;
											case 52:
												this.hasToolCase52 = true;
												continue;
											case 53:
												this.hasToolCase53 = true;
												continue;
											case 54:
												this.hasToolCase54 = true;
												continue;
											case 55:
												this.hasToolCase55 = true;
												continue;
										}
										continue;
									} else if (element instanceof Photograph) {
										this.hasFillEntry = true;
									} else {
										if (element instanceof RegionShape) {
											this.hasMarkerEntry = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Besides the shape-type flags, the OR includes hasEntryFlag98, hasToolCase53x and
		// hasEntryFlag38, which nothing above sets. Within this pass it is therefore true exactly
		// when a selected SmoothLine or a GoldenShape with a listed shapeType was seen.
		this.hasAnyStyle = (this.hasToolCase31 || this.hasToolCase37 || this.hasToolCase36 || this.hasToolCase41 ||
				this.hasToolCase35 || this.hasEntryFlag98 || this.hasToolCase40 || this.hasToolCase33 ||
				this.hasToolCase34 || this.hasToolCase46 || this.hasToolCase47 || this.hasToolCase48 ||
				this.hasToolCase53x || this.hasToolCase50 || this.hasToolCase51 || this.hasToolCase52 ||
				this.hasToolCase53 || this.hasToolCase54 || this.hasToolCase55 || this.hasToolCase42 ||
				this.hasToolCase45 || this.hasToolCase44 || this.hasToolCase43 || this.hasToolCase32 ||
				this.hasEntryFlag38 | this.hasToolCase39);
	}
}
