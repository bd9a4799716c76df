/**
 * Edits and acts on the client's menu, which is held as six parallel arrays in client (actions,
 * targets, opcodes, identifiers and two argument arrays) indexed up to the stored option count.
 * removeCompletedActions drops entries by opcode and keeps the arrays packed. processPendingAction
 * reads the mouse click mode. With the menu open it closes the menu when the pointer leaves it, or
 * runs the clicked row. With the menu closed it starts dragging the widget named by the top entry,
 * invokes that entry, or calls Renderer.positionPopup. Both methods return early or throw
 * IllegalStateException whenever limit is at or above their threshold, so the work runs only for
 * smaller values.
 */
public class Registry extends HashEntry {

	String label;
	int slotCount;
	byte flag;
	String title;
	public static final int OP_A = 198;
	public static final int OP_NONE = 0;
	static final int OP_B = 45;
	public static final int OP_C = 39;
	public static final int OP_D = 146;
	static ImageSprite[] pendingFrames;
	static String pendingName;
	public static byte[][] buffers;

	// Removes menu entries with opcodes 57, 58, 1007, 25 and 30
	static void removeCompletedActions(int limit) {
		// Each removal shifts every later entry of all six arrays down one slot, so the arrays
		// stay in step; for example, with entries A, B (opcode 57) and C, B is overwritten by C
		// and two entries remain.
		try {
			for (int index = 0; index < client.menuOptionCount * 1769354851; ++index) {
				if (limit >= -1574054016) {
					return;
				}

				int opcode = client.menuOpcodes[index];
				int remove;
				if (opcode == 57) {
					remove = 1;
				} else {
					if (limit >= -1574054016) {
						throw new IllegalStateException();
					}

					if (58 == opcode) {
						remove = 1;
					} else {
						if (limit >= -1574054016) {
							return;
						}

						if (1007 == opcode) {
							remove = 1;
						} else {
							if (limit >= -1574054016) {
								throw new IllegalStateException();
							}

							if (opcode == 25) {
								remove = 1;
							} else if (30 == opcode) {
								if (limit >= -1574054016) {
									throw new IllegalStateException();
								}

								remove = 1;
							} else {
								remove = 0;
							}
						}
					}
				}

				int shouldRemove = remove;
				if (shouldRemove != 0) {
					// When the removed entry is the last one, nothing is shifted and only the
					// count changes.
					if (index < 1769354851 * client.menuOptionCount - 1) {
						if (limit >= -1574054016) {
							throw new IllegalStateException();
						}

						for (int j = index; j < 1769354851 * client.menuOptionCount - 1; ++j) {
							client.menuActions[j] = client.menuActions[j + 1];
							client.menuTargets[j] = client.menuTargets[j + 1];
							client.menuOpcodes[j] = client.menuOpcodes[j + 1];
							client.menuIdentifiers[j] = client.menuIdentifiers[j + 1];
							client.menuArguments1[j] = client.menuArguments1[j + 1];
							client.menuArguments2[j] = client.menuArguments2[j + 1];
						}
					}

					// Adjusts the stored count for the removed entry; decrementing index then
					// re-checks the slot the shift just filled, so adjacent removable entries are
					// all caught.
					client.menuOptionCount -= -1120273589;
					--index;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "h.bb(" + ')');
		}
	}

	// Handles a click while the menu is open, or starts a drag / invokes the top option otherwise
	static final void processPendingAction(int limit) {
		// Nothing happens while a widget is being dragged or while a widget click is in progress.
		try {
			if (client.draggedWidget != null) {
				if (limit >= 1007652783) {
					throw new IllegalStateException();
				}

				return;
			}

			if (null != client.clickedWidget) {
				if (limit >= 1007652783) {
					throw new IllegalStateException();
				}

				return;
			}

			int mode = -558005541 * MouseHandler.clickFlag;
			// With the menu open, mode 1 hit-tests its rows, and any other mode only checks
			// whether the pointer has left the menu.
			if (client.menuOpen) {
				if (limit >= 1007652783) {
					throw new IllegalStateException();
				}

				if (1 != mode) {
					if (limit >= 1007652783) {
						throw new IllegalStateException();
					}

					// The menu closes when the pointer is more than 10 pixels outside the box made
					// from the menuX, menuY and width values computed below, with the
					// MapData.lastClickX term as vertical extent; markOverlapping is passed that
					// same box.
					int mouseX = MouseHandler.dragFlag * 2060118433;
					int mouseY = -345039013 * MouseHandler.lastTrigger;
					if (mouseX >= 118635929 * ClientConfig.hashKey - 10 && mouseX <= 10 + (ClientConfig.hashKey * 118635929 + Defaults.menuWidth * -1446792805)) {
						if (limit >= 1007652783) {
							throw new IllegalStateException();
						}

						if (mouseY >= -1867297211 * Cp1252Codec.lastStatus - 10) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							if (mouseY > -1867297211 * Cp1252Codec.lastStatus + -1397086677 * MapData.lastClickX + 10) {
								if (limit >= 1007652783) {
									throw new IllegalStateException();
								}

								client.menuOpen = false;
								Projectile.markOverlapping(118635929 * ClientConfig.hashKey, -1867297211 * Cp1252Codec.lastStatus, Defaults.menuWidth * -1446792805, -1397086677 * MapData.lastClickX, (short) -28900);
							}
						} else {
							client.menuOpen = false;
							Projectile.markOverlapping(118635929 * ClientConfig.hashKey, -1867297211 * Cp1252Codec.lastStatus, Defaults.menuWidth * -1446792805, -1397086677 * MapData.lastClickX, (short) -28900);
						}
					} else {
						client.menuOpen = false;
						Projectile.markOverlapping(118635929 * ClientConfig.hashKey, -1867297211 * Cp1252Codec.lastStatus, Defaults.menuWidth * -1446792805, -1397086677 * MapData.lastClickX, (short) -28900);
					}
				}

				if (mode == 1) {
					if (limit >= 1007652783) {
						return;
					}

					int menuX = ClientConfig.hashKey * 118635929;
					int menuY = Cp1252Codec.lastStatus * -1867297211;
					int width = Defaults.menuWidth * -1446792805;
					int clickX = MouseHandler.focusFlag * -2120751721;
					int clickY = MouseHandler.shiftFlag * -1360547379;
					int selected = -1;

					for (int option = 0; option < client.menuOptionCount * 1769354851; ++option) {
						if (limit >= 1007652783) {
							return;
						}

						// Rows are 15 pixels apart, with index 0 at the bottom. With three options
						// and menuY 100, option 2 sits at rowY 131 and option 0 at 161. A click
						// counts for a row when clickY lies strictly between rowY - 13 and rowY +
						// 3, which is 149 to 163 for option 0.
						int rowY = menuY + 31 + (1769354851 * client.menuOptionCount - 1 - option) * 15;
						if (clickX > menuX) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							if (clickX < menuX + width) {
								if (limit >= 1007652783) {
									return;
								}

								if (clickY > rowY - 13) {
									if (limit >= 1007652783) {
										return;
									}

									if (clickY < rowY + 3) {
										if (limit >= 1007652783) {
											throw new IllegalStateException();
										}

										selected = option;
									}
								}
							}
						}
					}

					// A press that misses every row still closes the menu without invoking
					// anything.
					if (selected != -1) {
						if (limit >= 1007652783) {
							throw new IllegalStateException();
						}

						ActionQueue.invokeMenuOption(selected, (byte) 63);
					}

					client.menuOpen = false;
					Projectile.markOverlapping(118635929 * ClientConfig.hashKey, -1867297211 * Cp1252Codec.lastStatus, -1446792805 * Defaults.menuWidth, -1397086677 * MapData.lastClickX, (short) -28900);
				}
			} else {
				dragCheck: {
					// The top entry is the last array index. Its opcodes 33 to 43 and 1005 are
					// drag candidates, and any other opcode skips ahead to the mode handling.
					if (mode == 1 && client.menuOptionCount * 1769354851 > 0) {
						int opcode = client.menuOpcodes[1769354851 * client.menuOptionCount - 1];
						if (opcode != 39) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							if (opcode != 40) {
								if (limit >= 1007652783) {
									throw new IllegalStateException();
								}

								if (41 != opcode) {
									if (limit >= 1007652783) {
										return;
									}

									if (42 != opcode) {
										if (limit >= 1007652783) {
											throw new IllegalStateException();
										}

										if (43 != opcode) {
											if (limit >= 1007652783) {
												return;
											}

											if (opcode != 33) {
												if (limit >= 1007652783) {
													throw new IllegalStateException();
												}

												if (34 != opcode) {
													if (limit >= 1007652783) {
														throw new IllegalStateException();
													}

													if (opcode != 35) {
														if (limit >= 1007652783) {
															throw new IllegalStateException();
														}

														if (36 != opcode) {
															if (limit >= 1007652783) {
																return;
															}

															if (37 != opcode) {
																if (limit >= 1007652783) {
																	throw new IllegalStateException();
																}

																if (38 != opcode) {
																	if (limit >= 1007652783) {
																		return;
																	}

																	if (1005 != opcode) {
																		break dragCheck;
																	}

																	if (limit >= 1007652783) {
																		throw new IllegalStateException();
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						// menuArguments1 gives the slot and menuArguments2 gives the widget id of
						// that top entry.
						int slot = client.menuArguments1[1769354851 * client.menuOptionCount - 1];
						int widgetId = client.menuArguments2[client.menuOptionCount * 1769354851 - 1];
						Widget widget = Widget.getWidget(widgetId, 1724484081);
						int draggable;
						// Dragging starts only if bit 28, or failing that bit 29, of the value
						// from Settings3.resolveStackSize is set; with neither bit set, the press
						// is handled as a normal click below.
						if ((Settings3.resolveStackSize(widget, 1308897665) >> 28 & 1) != 0) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							draggable = 1;
						} else {
							draggable = 0;
						}

						int canDrag = draggable;
						if (canDrag == 0) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							int draggableAlt;
							if (0 != (Settings3.resolveStackSize(widget, 1632760666) >> 29 & 1)) {
								if (limit >= 1007652783) {
									throw new IllegalStateException();
								}

								draggableAlt = 1;
							} else {
								draggableAlt = 0;
							}

							int canDragAlt = draggableAlt;
							if (canDragAlt == 0) {
								if (limit >= 1007652783) {
									throw new IllegalStateException();
								}

								break dragCheck;
							}
						}

						// Start dragging the widget under the top menu option
						client.dragStarted = false;
						client.dragCycles = 0;
						if (client.draggedWidget != null) {
							WidgetInvalidator.invalidate(client.draggedWidget, (byte) 23);
						}

						// The new drag target is invalidated so it is redrawn, and the press
						// position is saved as the drag offset; returning here means the top
						// option is not invoked.
						client.draggedWidget = Widget.getWidget(widgetId, 1724484081);
						client.draggedSlot = slot * 307023593;
						client.selectOffsetX = MouseHandler.focusFlag * 449529579;
						client.selectOffsetY = 451846497 * MouseHandler.shiftFlag;
						WidgetInvalidator.invalidate(client.draggedWidget, (byte) 4);
						return;
					}
				}

				modeCheck: {
					if (mode == 1) {
						if (limit >= 1007652783) {
							return;
						}

						// With hueShift (the mouse-button setting, type 5) 1 and more than two options, a press switches to mode
						// 2 instead of invoking the top option.
						if (1 == client.hueShift * -1846312289) {
							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}

							if (client.menuOptionCount * 1769354851 > 2) {
								mode = 2;
								break modeCheck;
							}

							if (limit >= 1007652783) {
								throw new IllegalStateException();
							}
						}

						// NameEntry.isSpecialItem on the top entry also turns the press into mode
						// 2.
						if (NameEntry.isSpecialItem(1769354851 * client.menuOptionCount - 1, (byte) 1)) {
							mode = 2;
						}
					}
				}

				// Mode 1 runs the top entry directly, while mode 2 calls Renderer.positionPopup
				// instead; neither happens when the menu is empty.
				if (mode == 1 && client.menuOptionCount * 1769354851 > 0) {
					if (limit >= 1007652783) {
						return;
					}

					ActionQueue.invokeMenuOption(1769354851 * client.menuOptionCount - 1, (byte) 25);
				}

				if (mode == 2 && 1769354851 * client.menuOptionCount > 0) {
					if (limit >= 1007652783) {
						return;
					}

					Renderer.positionPopup((byte) -24);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "h.bo(" + ')');
		}
	}

	Registry() {
		super();
	}
}
