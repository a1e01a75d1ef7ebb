/*
 * Acts as the Swing drop-target listener for a StrategyGraph panel: while an item is dragged over
 * the graph, it decides whether the cell under the cursor can take the item, highlights that cell
 * and shows an explanation in the editor's status bar, and on drop it creates or attaches the
 * matching object. dragEnter resolves the transfer payload into draggedItem through
 * readTransferData, and dragOver and dropActionChanged call updateDragFeedback, which uses
 * isDropAllowed to set hoveredCell. drop dispatches on the runtime type of draggedItem to one
 * create or attach method, where a null hoveredCell means the empty canvas and a non-null one
 * means the accepting cell. draggedItem, hoveredCell and statusText are shared by all handlers, so
 * draggedItem must be set by dragEnter before the other callbacks. reset clears that state after a
 * drop, an exit or a rejection.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

import org.jgraph.graph.DefaultGraphModel;

import ui.StrategyGraph;

/**
 * Handles one drag at a time: draggedItem and hoveredCell describe the drag in progress, and
 * reset() clears them at its end.
 */
public class DropHandler2 implements DropTargetListener {
	/**
	 * Graph this listener serves; it provides hit testing, the view scale, the graph model, and
	 * the editor used for the status bar, dialogs and object creation.
	 */
	private StrategyGraph graphPanel;

	/**
	 * Border the panel had when this handler was built, restored when the panel highlight is no
	 * longer wanted; it may be null, which applyBorder handles.
	 */
	private Border       normalBorder;
	/**
	 * Two-pixel blue line shown around the whole panel when a new item hovers over empty canvas;
	 * being static, it is reassigned by each constructor and shared by all instances.
	 */
	public static Border highlightBorder;

	/**
	 * Cell that accepted the current drag, or null; the drop methods treat null as a drop on empty
	 * canvas and a non-null value as the target cell.
	 */
	private Object       hoveredCell;
	/**
	 * Object resolved from the transfer data; its runtime type selects both the acceptance rules
	 * in isDropAllowed and the action taken in drop.
	 */
	private Object       draggedItem;

	/**
	 * Reused message buffer; every builder empties it before appending, so it never carries text
	 * over from an earlier check.
	 */
	private StringBuffer statusText;

	/**
	 * Snapshots the panel's current border, so the panel's own border must already be set when
	 * this handler is created.
	 */
	public DropHandler2(StrategyGraph graphPanel) {
		this.graphPanel = graphPanel;
		this.normalBorder = this.graphPanel.getBorder();
		highlightBorder = BorderFactory.createLineBorder(Color.BLUE, 2);
		statusText = new StringBuffer();
	}

	/**
	 * Tells the graph model the given cells changed so the view repaints them; the cast means the
	 * panel's model must be a DefaultGraphModel.
	 */
	private void notifyCellsChanged(Object[] cells) {
		((DefaultGraphModel)graphPanel.getModel()).cellsChanged(cells);
	}

	/**
	 * The cell is captured before the field is nulled, so that anything reading getHoveredCell
	 * during the repaint already sees no hovered cell and draws it unhighlighted.
	 */
	private void clearHoveredCell() {
		Object[] cells = new Object[] { hoveredCell };
		hoveredCell = null;
		notifyCellsChanged(cells);
		cells = null;
	}

	// argument kinds of an event: 1 input variable, 2 state variable,
	// 3 relation, 4 OR of arguments
	private boolean isDropAllowed(Object cell) {
		// Besides returning the verdict, this sets hoveredCell and repaints the cell on success,
		// and it always pushes statusText to the status bar, even when empty.
		statusText.delete(0, statusText.length());

		// Item or cell types with no matching branch leave this false and the message empty.
		boolean dropAllowed = false;

		// A TypeDefinition dropped on an event creates a new variable of that type; dropped on a
		// relation it creates an input variable for one of the relation's keys.
		if (draggedItem instanceof TypeDefinition) {// variables only
			if (cell instanceof EventCell) {
				// 0 input or state variable, 1 input variable, 2 state variable
				int nType = ParamUiFactory.getVariableKind((TypeDefinition)draggedItem);
				// A null condition or a null definition marks an unspecified event, which refuses
				// every variable.
				Condition lcond = ((EventCell)cell)
						.getEventDef();
				if (lcond != null && lcond.getDefinition() != null) {
					// The kind of the dragged type must match the event's argument kind, and kind
					// 0 fits both 1 and 2. For example, kind 0 on argType 2 passes this test and
					// is then accepted only if the event's target equals the dragged type; kind 1
					// on argType 2 fails here.
					if ((nType == 1 && lcond
							.getDefinition().getArgType() == 1)
							|| (nType == 2 && lcond
									.getDefinition().getArgType() == 2)
							|| (nType == 0 && (lcond
									.getDefinition().getArgType() == 1 || lcond
									.getDefinition().getArgType() == 2))) {
						dropAllowed = lcond
								.getDefinition().getTarget().equals(
										draggedItem);
					}
					// An OR event (argType 4) takes any variable type, with no check against its
					// target.
					if (!dropAllowed
							&& lcond
									.getDefinition().getArgType() == 4) {
						dropAllowed = true;
					}
				} else {
					dropAllowed = false;
				}
				// The message follows the event's argument kind, so kind 0 dropped on an argType 1
				// event is described as an Input Variable.
				if (dropAllowed) {
					if (lcond
							.getDefinition().getArgType() == 1) {
						statusText
								.append(
										"Create an Input Variable of type '")
								.append(
										((TypeDefinition)draggedItem)
												.getName())
								.append(
										"' and set it as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 2) {
						statusText
								.append(
										"Create a State Variable of type '")
								.append(
										((TypeDefinition)draggedItem)
												.getName())
								.append(
										"' and set it as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 4) {
						// For OR events the variable kind is not fixed by the event, so the
						// message follows the kind of the dragged type instead.
						if (nType == 1) {
							statusText
									.append(
											"Create an Input Variable of type '")
									.append(
											((TypeDefinition)draggedItem)
													.getName())
									.append(
											"' and set it in OR with the arguments of '")
									.append(
											lcond
													.getDefinition()
													.getLabel())
									.append('\'');
						} else if (nType == 2) {
							statusText
									.append(
											"Create a State Variable of type '")
									.append(
											((TypeDefinition)draggedItem)
													.getName())
									.append(
											"' and set it in OR with the arguments of '")
									.append(
											lcond
													.getDefinition()
													.getLabel())
									.append('\'');
						} else if (nType == 0) {
							statusText
									.append(
											"Create an Input Variable or State Variable of type '")
									.append(
											((TypeDefinition)draggedItem)
													.getName())
									.append(
											"' and set it in OR with the arguments of '")
									.append(
											lcond
													.getDefinition()
													.getLabel())
									.append('\'');
						}
					}
				} else {
					// Rejection messages tell an event with a known definition apart from an
					// unspecified event.
					if (lcond != null
							&& lcond.getDefinition() != null) {
						statusText
								.append(
										"No Input Variable or State Variable argument of type '")
								.append(
										(TypeDefinition)draggedItem)
								.append(
										"' allowed for '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else {
						statusText
								.append(
										"No Input Variable or State Variable drop allowed on an unspecified Event");
					}
				}
				lcond = null;
			} else if (cell instanceof RelationCell) {
				// The relation cell's user object is cast to ParticipantModel, and the keys of its
				// item are the candidate argument slots.
				StgyParameter[] fun = ((ParticipantModel)((RelationCell)cell)
						.getUserObject())
						.getRelation().getItem().getKeys();
				dropAllowed = false;
				// Accepted as soon as one key has the same type and no predefined values; an empty
				// keys array means rejection.
				for (int i = 0; i < fun.length; i++) {
					if (fun[i].getType().equals(
							draggedItem)
							&& (fun[i]
									.getPredefinedValues() == null || fun[i]
									.getPredefinedValues().length == 0)) {
						dropAllowed = true;
						break;
					}
				}
				if (dropAllowed) {
					statusText
							.append(
									"Create an Input Variable of type '")
							.append(
									((TypeDefinition)draggedItem)
											.getName())
							.append(
									"' and set it as argument of '")
							.append(
									((ParticipantModel)((RelationCell)cell)
											.getUserObject())
											.getRelation()
											.getName())
							.append('\'');
				} else {
					statusText
							.append(
									"No Input Variable argument of type '")
							.append(
									((TypeDefinition)draggedItem)
											.getName())
							.append(
									"' allowed for '")
							.append(
									((ParticipantModel)((RelationCell)cell)
											.getUserObject())
											.getRelation()
											.getName())
							.append('\'');
				}
				fun = null;
			} else {
				// Any other cell refuses a type drop and leaves no message.
				dropAllowed = false;
			}
		} else if (draggedItem instanceof StgyItem) {// relations only
			// StgyItem items go only to events whose argument kind is relation (3) or OR (4).
			if (cell instanceof EventCell) {
				Condition lcond = ((EventCell)cell)
						.getEventDef();
				if (lcond != null && lcond.getDefinition() != null) {
					dropAllowed = lcond
							.getDefinition().getArgType() == 3
							|| lcond
									.getDefinition().getArgType() == 4;
				} else {
					dropAllowed = false;
				}
				if (dropAllowed) {
					if (lcond
							.getDefinition().getArgType() == 3) {
						statusText
								.append(
										"Create a Relation with the Market Class '")
								.append(
										((StgyItem)draggedItem)
												.getMarketClass())
								.append(
										"' and set it as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 4) {
						// For OR events the message says the relation or one of its fields may be
						// chosen, which the field dialog in createRelation then offers.
						statusText
								.append(
										"Create a Relation with the Market Class '")
								.append(
										((StgyItem)draggedItem)
												.getMarketClass())
								.append(
										"' and set it or a field of it in OR with the arguments of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					}
				} else {
					if (lcond != null
							&& lcond.getDefinition() != null) {
						statusText
								.append(
										"No Relation argument allowed for '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else {
						statusText
								.append(
										"No Relation drop allowed on an unspecified Event");
					}
				}
				lcond = null;
			} else {
				dropAllowed = false;
			}
		} else if (draggedItem instanceof ConditionType) {
			// eventhandlers only
			if (cell instanceof EventHandlerCell) {
				// A ConditionType over an event handler cell is accepted with no further check of
				// the handler.
				dropAllowed = true;
				statusText
						.append("Create the Event '")
						.append(
								((ConditionType)draggedItem)
										.getLabel())
						.append(
								"' an add it to the Event Handler '")
						.append(
								((BlockModel)((EventHandlerCell)cell)
										.getUserObject())
										.getComponent()
										.getName())
						.append('\'');
			} else {
				dropAllowed = false;
			}
		} else if (draggedItem instanceof InputVariable) {// input variables only
			// An existing InputVariable fits an event expecting an input variable of exactly its
			// parameter's type, or any OR event.
			if (cell instanceof EventCell) {
				Condition lcond = ((EventCell)cell)
						.getEventDef();
				if (lcond != null && lcond.getDefinition() != null) {
					dropAllowed = (lcond
							.getDefinition().getArgType() == 1 && lcond
							.getDefinition().getTarget().equals(
									((InputVariable)draggedItem)
											.getParam()
											.getType()))
							|| lcond
									.getDefinition().getArgType() == 4;
				} else {
					dropAllowed = false;
				}
				if (dropAllowed) {
					if (lcond
							.getDefinition().getArgType() == 1) {
						statusText
								.append("Set '")
								.append(
										((InputVariable)draggedItem)
												.getParam()
												.getName())
								.append(
										"' as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 4) {
						statusText
								.append("Set '")
								.append(
										((InputVariable)draggedItem)
												.getParam()
												.getName())
								.append(
										"' in OR with the arguments of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					}
				} else {
					if (lcond != null
							&& lcond.getDefinition() != null) {
						statusText
								.append(
										"No Input Variable argument of type '")
								.append(
										((InputVariable)draggedItem)
												.getParam()
												.getType()
												.getName())
								.append(
										"' allowed for '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else {
						statusText
								.append(
										"No Input Variable drop allowed on an unspecified Event");
					}
				}
				lcond = null;
			} else if (cell instanceof RelationCell) {
				// On a relation the same key test as for a TypeDefinition applies, but it uses the
				// variable's parameter type.
				TypeDefinition ptype = ((InputVariable)draggedItem)
						.getParam().getType();
				StgyParameter[] fun = ((ParticipantModel)((RelationCell)cell)
						.getUserObject())
						.getRelation().getItem().getKeys();
				dropAllowed = false;
				for (int i = 0; i < fun.length; i++) {
					if (fun[i].getType()
							.equals(ptype)
							&& (fun[i]
									.getPredefinedValues() == null || fun[i]
									.getPredefinedValues().length == 0)) {
						dropAllowed = true;
						break;
					}
				}
				if (dropAllowed) {
					statusText
							.append("Set '")
							.append(
									((InputVariable)draggedItem)
											.getParam()
											.getName())
							.append(
									"' as argument of '")
							.append(
									((ParticipantModel)((RelationCell)cell)
											.getUserObject())
											.getRelation()
											.getName())
							.append('\'');
				} else {
					statusText
							.append(
									"No Input Variable argument of type '")
							.append(
									((InputVariable)draggedItem)
											.getParam()
											.getType()
											.getName())
							.append(
									"' allowed for '")
							.append(
									((ParticipantModel)((RelationCell)cell)
											.getUserObject())
											.getRelation()
											.getName())
							.append('\'');
				}
				ptype = null;
				fun = null;
			} else {
				dropAllowed = false;
			}
		} else if (draggedItem instanceof RelationModel) {// state variables only
			// An existing RelationModel counts as a state variable: its column type must equal the
			// target of an argType 2 event, or the event must be an OR event.
			if (cell instanceof EventCell) {
				Condition lcond = ((EventCell)cell)
						.getEventDef();
				if (lcond != null && lcond.getDefinition() != null) {
					dropAllowed = (lcond
							.getDefinition().getArgType() == 2 && lcond
							.getDefinition().getTarget().equals(
									((RelationModel)draggedItem)
											.getColumn().getType()))
							|| lcond
									.getDefinition().getArgType() == 4;
				} else {
					dropAllowed = false;
				}
				if (dropAllowed) {
					if (lcond
							.getDefinition().getArgType() == 2) {
						statusText
								.append("Set '")
								.append(
										((RelationModel)draggedItem)
												.getColumn().getName())
								.append(
										"' as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 4) {
						statusText
								.append("Set '")
								.append(
										((RelationModel)draggedItem)
												.getColumn().getName())
								.append(
										"' in OR with the arguments of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					}
				} else {
					if (lcond != null
							&& lcond.getDefinition() != null) {
						statusText
								.append(
										"No State Variable argument of type '")
								.append(
										((RelationModel)draggedItem)
												.getColumn().getType()
												.getName())
								.append(
										"' allowed for '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else {
						statusText
								.append(
										"No State Variable drop allowed on an unspecified Event");
					}
				}
				lcond = null;
			} else {
				dropAllowed = false;
			}
		} else if (draggedItem instanceof ParticipantModel) {
			// existing relations only
			if (cell instanceof EventCell) {
				// An existing ParticipantModel follows the same rule as a new relation: only
				// argType 3 or 4 events accept it.
				Condition lcond = ((EventCell)cell)
						.getEventDef();
				if (lcond != null && lcond.getDefinition() != null) {
					dropAllowed = lcond
							.getDefinition().getArgType() == 3
							|| lcond
									.getDefinition().getArgType() == 4;
				} else {
					dropAllowed = false;
				}
				if (dropAllowed) {
					if (lcond
							.getDefinition().getArgType() == 3) {
						statusText
								.append("Set '")
								.append(
										((ParticipantModel)draggedItem)
												.getRelation()
												.getName())
								.append(
										"' as argument of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else if (lcond
							.getDefinition().getArgType() == 4) {
						statusText
								.append("Set '")
								.append(
										((ParticipantModel)draggedItem)
												.getRelation()
												.getName())
								.append(
										"' or a field of it in OR with the arguments of '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					}
				} else {
					if (lcond != null
							&& lcond.getDefinition() != null) {
						statusText
								.append(
										"No Relation argument allowed for '")
								.append(
										lcond
												.getDefinition()
												.getLabel())
								.append('\'');
					} else {
						statusText
								.append(
										"No Relation drop allowed on an unspecified Event");
					}
				}
				lcond = null;
			} else {
				dropAllowed = false;
			}
		} else if (draggedItem instanceof Function) {
			// A Function is accepted on any event handler cell; the message shows it through
			// toString.
			if (cell instanceof EventHandlerCell) {
				dropAllowed = true;
				statusText
						.append("Add '")
						.append(
								draggedItem
										.toString())
						.append(
								"' to the list of functions of '")
						.append(
								((BlockModel)((EventHandlerCell)cell)
										.getUserObject())
										.getComponent()
										.getName())
						.append('\'');
			} else {
				dropAllowed = false;
			}
		}
		// Only an accepted cell becomes hoveredCell; on rejection the field keeps its prior value,
		// which the callers have already cleared when needed.
		if (dropAllowed) {
			hoveredCell = cell;
			notifyCellsChanged(new Object[] { hoveredCell });
		}

		// Pushed on every path, so a rejection with no message replaces the earlier status text
		// with an empty one.
		graphPanel.getEditor()
				.setStatusBarText(
						statusText.toString());

		return dropAllowed;
	}

	private void reset() {
		// With no hovered cell, the panel border may still be highlighted from an empty-canvas
		// hover, so it is restored; a hovered cell is instead cleared and repainted.
		if (hoveredCell == null) {
			applyBorder(normalBorder);
		} else {
			clearHoveredCell();
		}
		statusText.delete(0, statusText.length());
		graphPanel.getEditor()
				.setStatusBarText(null);
		// Dropping draggedItem means a later drop without a fresh dragEnter matches no branch in
		// drop and creates nothing.
		draggedItem = null;
	}

	private void applyBorder(Border b) {
		// A null border is handled apart because b.equals cannot be called; in both branches
		// setBorder runs only when the border actually changes, which avoids resetting it on every
		// dragOver.
		if (b == null) {
			if (graphPanel.getBorder() != null) {
				graphPanel.setBorder(b);
			}
		} else if (!b.equals(graphPanel.getBorder())) {
			graphPanel.setBorder(b);
		}
	}

	private void updateDragFeedback(DropTargetDragEvent dtde) {
		// Hit-tests at the raw cursor location on each dragOver or action change.
		Object inputCell = graphPanel
				.getCellAt(dtde.getLocation());
		// Over empty canvas, any previously hovered cell is cleared first so its highlight
		// disappears.
		if (inputCell == null) {
			if (hoveredCell != null) {
				clearHoveredCell();
			}
			// PaletteItem objects get no panel highlight and no message over empty canvas, whereas
			// other items highlight the whole panel and describe what a drop would create there.
			if (draggedItem instanceof PaletteItem) {
				applyBorder(normalBorder);
				statusText.delete(0, statusText
						.length());
				graphPanel.getEditor()
						.setStatusBarText(null);
			} else {
				applyBorder(highlightBorder);
				statusText.delete(0, statusText
						.length());
				// The message follows the variable kind: 1 input, 2 state, 0 either; any other
				// kind leaves the text empty.
				if (draggedItem instanceof TypeDefinition) {
					int nType = ParamUiFactory
							.getVariableKind((TypeDefinition)draggedItem);
					if (nType == 1) {
						statusText
								.append(
										"Create an Input Variable of type '")
								.append(
										((TypeDefinition)draggedItem)
												.getName())
								.append('\'');
					} else if (nType == 2) {
						statusText
								.append(
										"Create a State Variable of type '")
								.append(
										((TypeDefinition)draggedItem)
												.getName())
								.append('\'');
					} else if (nType == 0) {
						statusText
								.append(
										"Create an Input Variable or State Variable of type '")
								.append(
										((TypeDefinition)draggedItem)
												.getName())
								.append('\'');
					}
				} else if (draggedItem instanceof StgyItem) {
					statusText
							.append(
									"Create a Relation with the Market Class '")
							.append(
									((StgyItem)draggedItem)
											.getMarketClass())
							.append('\'');
				} else if (draggedItem instanceof ConditionType) {
					// A ConditionType dropped on empty canvas becomes a new event handler, which
					// matches createEventHandler's empty-canvas branch.
					statusText
							.append(
									"Create an Event Handler having the Event '")
							.append(
									((ConditionType)draggedItem)
											.getLabel())
							.append('\'');
				} else {
					// Other item types get the panel highlight with an empty message.
					statusText.delete(0,
							statusText.length());
				}
				graphPanel.getEditor()
						.setStatusBarText(
								statusText.toString());
			}
		} else {
			// Over a cell, the check runs only when no cell is hovered or the cursor has moved to
			// a different cell, so staying on an accepted cell does no work. An accepted cell
			// restores the normal border, while a rejected one leaves the border as it was.
			if (hoveredCell == null) {
				if (isDropAllowed(inputCell)) {
					applyBorder(normalBorder);
				}
			} else if (!inputCell
					.equals(hoveredCell)) {
				clearHoveredCell();
				if (isDropAllowed(inputCell)) {
					applyBorder(normalBorder);
				}
			}
		}
		inputCell = null;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// Only the local object flavor is taken; readTransferData must resolve a non-null
		// draggedItem, otherwise state is reset and the drag refused.
		if (dtde.isDataFlavorSupported(LocalObjectTransferable.localObjectFlavor)) {
			if (readTransferData(dtde)) {
				dtde.acceptDrag(dtde
						.getDropAction());
				updateDragFeedback(dtde);
			} else {
				reset();
				dtde.rejectDrag();
			}
		} else {
			reset();
			dtde.rejectDrag();
		}
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		// Leaving the panel drops all drag state and highlights.
		reset();
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		updateDragFeedback(dtde);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		// The transfer data is not read again here, so the draggedItem resolved in dragEnter keeps
		// being used.
		if (dtde.isDataFlavorSupported(LocalObjectTransferable.localObjectFlavor)) {
			dtde.acceptDrag(dtde
					.getDropAction());
			updateDragFeedback(dtde);
		} else {
			reset();
			dtde.rejectDrag();
		}
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		// The drop is always accepted as a copy, whatever action the user chose.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		// Divides the view point by the zoom to get model coordinates; for example (300, 150) at
		// scale 1.5 becomes (200, 100). Among the handlers, only createEventHandler uses this
		// point.
		Point2D.Double loc = new Point2D.Double(
				(dtde.getLocation().getX() / graphPanel
						.getScale()),
						(dtde.getLocation().getY() / graphPanel
								.getScale()));

		// The handler is chosen by the runtime type of draggedItem; a type with no branch does
		// nothing but the drop is still completed.
		if (draggedItem instanceof TypeDefinition) {
			createVariable(loc);
		} else if (draggedItem instanceof StgyItem) {
			createRelation(loc);
		} else if (draggedItem instanceof ConditionType) {
			createEventHandler(loc);
		} else if (draggedItem instanceof InputVariable) {
			attachInputVariable(loc);
		} else if (draggedItem instanceof RelationModel) {
			attachStateVariable(loc);
		} else if (draggedItem instanceof ParticipantModel) {
			attachRelation(loc);
		} else if (draggedItem instanceof Function) {
			attachFunction(loc);
		}
		loc = null;

		// Completion is reported as successful even when a handler returned early or the user
		// cancelled a dialog; reset then clears the drag state.
		dtde.dropComplete(true);
		reset();
	}

	/**
	 * Expects an Object array whose element 0 is a Class and element 1 an identifier. Any
	 * exception while getting the data, or a null array, yields false.
	 */
	private boolean readTransferData(DropTargetDragEvent dtde) {
		Object[] packedData;
		try {
			Transferable tr = dtde.getTransferable();
			packedData = (Object[])tr
					.getTransferData(LocalObjectTransferable.localObjectFlavor);
			tr = null;

			if (packedData == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		// These casts sit outside the try, so a malformed array throws to the caller instead of
		// returning false.
		Class sourceType = (Class)packedData[0];
		// PaletteItem subclasses are looked up by Integer id through the editor, a TransferPayload
		// carries the object itself, and MarketClassNode and RelationTypeLookup are looked up by
		// String name in sharedDefinitions; a class matching none of these leaves draggedItem as
		// it was.
		if (PaletteItem.class
				.isAssignableFrom(sourceType)) {
			draggedItem = graphPanel
					.getEditor()
					.findElement(sourceType, (Integer)packedData[1]);
		} else if (TransferPayload.class
				.isAssignableFrom(sourceType)) {
			draggedItem = packedData[1];
		} else if (sourceType.equals(MarketClassNode.class)) {
			draggedItem = graphPanel.getEditor().sharedDefinitions
					.findItem((String)packedData[1]);
		} else if (sourceType.equals(RelationTypeLookup.class)) {
			draggedItem = graphPanel.getEditor().sharedDefinitions
					.findFieldDef((String)packedData[1]);
		}
		sourceType = null;
		packedData = null;
		// The result reports only whether draggedItem is now non-null.
		return draggedItem != null;
	}

	private void createVariable(Point2D.Double loc) {
		// A MetaType template is refused with a warning dialog and nothing is created, because
		// only its customizations may be referenced.
		if (MetaType.class
				.isAssignableFrom(draggedItem
						.getClass())) {
			// variables only
			JOptionPane
					.showMessageDialog(
							graphPanel.getEditor()
									.getEditFrame(),
							"It's not allowed to create a direct reference to the Type Template: "
									+ ((MetaType)draggedItem)
											.getName()
									+ ".\nPlease customize it before use or choose one of the existing\ncustomizations listed in the 'Palette Properties' panel",
									"Edit",
									JOptionPane.WARNING_MESSAGE);
			return;
		}
		// variables only
		int nType = ParamUiFactory
				.getVariableKind((TypeDefinition)draggedItem);
		// 0 means input variable, 1 means state variable, and -1 means not yet decided.
		int type = -1;
		// On empty canvas, kind 1 gives an input variable, kind 2 a state variable, and kind 0
		// asks the user; a closed dialog returns with nothing created. Any other kind leaves type
		// at -1, which the else branch below treats as a state variable.
		if (hoveredCell == null) {
			if (nType == 1) {
				type = 0;
			} else if (nType == 2) {
				type = 1;
			} else if (nType == 0) {
				Object[] options = new Object[] {
						"Input Variable",
						"State Variable" };
				Object sel = JOptionPane
						.showInputDialog(
								graphPanel
										.getEditor()
										.getEditFrame(),
										"Please select the object you want to create:",
										"Edit",
										JOptionPane.QUESTION_MESSAGE,
										null,
										options,
										null);
				options = null;
				if (sel == null) {
					return;
				} else if (sel
						.equals("Input Variable")) {
					type = 0;
				} else {
					type = 1;
				}
				sel = null;
			}
			if (type == 0) {
				graphPanel
						.getEditor()
						.createInputVariable(
								(TypeDefinition)draggedItem,
								true);
			} else {
				graphPanel
						.getEditor()
						.createStateVariable(
								(TypeDefinition)draggedItem,
								true);
			}
		} else if (hoveredCell instanceof EventCell) {
			// For an event, argType 1 or 2 fixes the variable kind and argType 4 falls back to the
			// dragged type's kind; the event definition is assumed non-null here because
			// isDropAllowed accepted this cell.
			ConditionType eventType = ((EventCell)hoveredCell)
					.getEventDef().getDefinition();
			if (eventType.getArgType() == 1) {
				type = 0;
			} else if (eventType.getArgType() == 2) {
				type = 1;
			} else if (eventType.getArgType() == 4) {
				if (nType == 1) {
					type = 0;
				} else if (nType == 2) {
					type = 1;
				} else if (nType == 0) {
					Object[] options = new Object[] {
							"Input Variable",
							"State Variable" };
					Object sel = JOptionPane
							.showInputDialog(
									graphPanel
											.getEditor()
											.getEditFrame(),
											"Please select the object you want to create and add:",
											"Edit",
											JOptionPane.QUESTION_MESSAGE,
											null,
											options,
											null);
					options = null;
					if (sel == null) {
						return;
					} else if (sel
							.equals("Input Variable")) {
						type = 0;
					} else {
						type = 1;
					}
					sel = null;
				}
			}
			eventType = null;
			if (type == 0) {
				// Creation takes an extra argument of 1 here, and endCompoundEdit follows the link
				// step only when a variable was actually returned.
				InputVariable var = graphPanel
						.getEditor()
						.createInputVariable(
								(TypeDefinition)draggedItem,
								true, 1);
				if (var != null) {
					// Input variables are linked with setPeerNames and state variables with
					// setOwnerNames; the trailing 0 is the value these create paths pass, while
					// the attach methods pass 3.
					graphPanel
							.setPeerNames(
									(EventCell)hoveredCell,
									var, false, 0);
					graphPanel.getEditor()
							.endCompoundEdit();
					var = null;
				}
			} else if (type == 1) {
				RelationModel var = graphPanel
						.getEditor()
						.createStateVariable(
								(TypeDefinition)draggedItem,true, 1);
				if (var != null) {
					graphPanel
							.setOwnerNames(
									(EventCell)hoveredCell,
									var, false, 0);
					graphPanel.getEditor()
							.endCompoundEdit();
					var = null;
				}
			}
		} else if (hoveredCell instanceof RelationCell) { // arguments
			// On a relation the new object is always an input variable, bound to a matching key
			// through connectArgument.
			InputVariable var = graphPanel
					.getEditor().createInputVariable(
							(TypeDefinition)draggedItem, true,1);
			if (var != null) {
				connectArgument((RelationCell)hoveredCell, var, 0);
				graphPanel.getEditor()
						.endCompoundEdit();
				var = null;
			}
		}
	}

	/**
	 * hoveredCell is assumed to be an EventCell here, which isDropAllowed guarantees for
	 * StgyItem items.
	 */
	private void createRelation(Point2D.Double loc) {
		// On empty canvas the relation is simply created; over an event it is created with an
		// extra argument of 1 and then linked.
		if (hoveredCell == null) {
			graphPanel.getEditor().createRelation(
					(StgyItem)draggedItem, true);
		} else {
			ParticipantModel relM = graphPanel
					.getEditor()
					.createRelation((StgyItem)draggedItem,
							true, 1);
			// If creation returns null, the method returns before endCompoundEdit.
			if (relM == null) {
				return;
			}
			ConditionType eventType = ((EventCell)hoveredCell)
					.getEventDef().getDefinition();
			if (eventType.getArgType() == 3) {
				graphPanel.setTargetNames(
						(EventCell)hoveredCell, relM,
						false, 0);
			} else if (eventType.getArgType() == 4) {
				// An OR event may reference the relation itself or any of its fields; with no
				// fields there is nothing to choose, so the relation itself is used.
				String[] attribs = relM.getRelation()
						.getItem().getFields();
				if (attribs == null
						|| attribs.length == 0) {
					graphPanel.setTargetNames(
							(EventCell)hoveredCell, relM,
							false, 0);
				} else {
					// Builds a one-column list with attribs.length + 1 rows: row 0 holds the
					// relation name and each later row holds "name.field". For example, relation r
					// with fields a and b gives the rows r, r.a, r.b.
					JTable view = new ReadOnlyTable2(
							this, new DefaultTableModel(
									attribs.length + 1, 1));
					view.getColumnModel()
							.getColumn(0)
							.setHeaderValue("Relation and fields");
					view.getSelectionModel()
							.setSelectionMode(
									ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					JScrollPane jsp = new JScrollPane(
							view);
					jsp.setPreferredSize(new Dimension(
							250, 150));
					String relName = relM.getRelation()
							.getName();
					view.setValueAt(relName, 0, 0);
					for (int i = 0; i < attribs.length; i++) {
						view.setValueAt(
								(new StringBuffer())
										.append(
												relName)
										.append(
												'.')
										.append(
												attribs[i])
										.toString(),
												i + 1, 0);
					}
					// Row 0 is preselected, so pressing OK without touching the list references
					// the relation itself.
					view.getSelectionModel()
							.setSelectionInterval(0,
									0);

					// Only an explicit Cancel ends the edit and returns; the relation already
					// created stays in the graph.
					if (JOptionPane
							.showConfirmDialog(
									graphPanel
											.getEditor()
											.getEditFrame(),
											jsp,
											"Please select the object you want to reference",
											JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
						graphPanel.getEditor()
								.endCompoundEdit();
						return;
					}

					int[] selection = view
							.getSelectedRows();
					for (int i = 0; i < selection.length; i++) {
						Object rowLabel = view
								.getValueAt(
										selection[i],
										0);
						// A row is recognised by comparing its label with row 0: that row links
						// the relation itself, and any other row appends its full "name.field"
						// label as a name.
						if (rowLabel
								.equals(view
										.getValueAt(
												0, 0))) {
							graphPanel
									.setTargetNames(
											(EventCell)hoveredCell,
											relM,
											false, 0);
						} else {
							graphPanel
									.appendName(
											(EventCell)hoveredCell,
											relM,
											(String)rowLabel,
											false, 0);
						}
					}
					// Rows are removed from the last to the first so that the remaining indices
					// stay valid while the table empties.
					for (int i = view
							.getRowCount() - 1; i >= 0; i--) {
						((DefaultTableModel)view
								.getModel())
								.removeRow(i);
					}
					selection = null;
					jsp = null;
					view = null;
					relName = null;
				}
				attribs = null;
				eventType = null;
			}
			// The compound edit is closed here for every path that reaches this point, including
			// the one without fields.
			graphPanel.getEditor().endCompoundEdit();
			relM = null;
		}
	}

	private void createEventHandler(Point2D.Double loc) {
		// Only this branch uses the drop location; on a cell, which isDropAllowed accepts only if
		// it is an EventHandlerCell, the condition is added as an argument of that handler.
		if (hoveredCell == null) {
			graphPanel.getEditor().createEventHandler(loc,
					(ConditionType)draggedItem);
		} else {
			graphPanel.addArgument(
					(EventHandlerCell)hoveredCell,
					(ConditionType)draggedItem, false,
					3);
		}
	}

	private void attachInputVariable(Point2D.Double loc) {
		// Existing items need a target cell; a drop on empty canvas changes nothing.
		if (hoveredCell == null) {
			return;
		}
		if (hoveredCell instanceof EventCell) {
			graphPanel.setPeerNames(
					(EventCell)hoveredCell,
					(InputVariable)draggedItem,
					false, 3);
		} else if (hoveredCell instanceof RelationCell) {
			// Bound to a matching relation key, with 3 passed as the collapsed value.
			connectArgument((RelationCell)hoveredCell,
					(InputVariable)draggedItem, 3);
		}
	}

	private void attachStateVariable(Point2D.Double loc) {
		if (hoveredCell == null) {
			return;
		}
		// The cast relies on isDropAllowed, which accepts a RelationModel only on an EventCell.
		graphPanel.setOwnerNames(
				(EventCell)hoveredCell,
				(RelationModel)draggedItem, false, 3);
	}

	private void attachRelation(Point2D.Double loc) {
		if (hoveredCell == null) {
			return;
		}
		// As in createRelation, but the relation already exists, so argType 3 links it directly
		// and argType 4 may offer its fields.
		ConditionType eventType = ((EventCell)hoveredCell)
				.getEventDef().getDefinition();
		if (eventType.getArgType() == 3) {
			graphPanel.setTargetNames(
					(EventCell)hoveredCell,
					(ParticipantModel)draggedItem, false,
					3);
		} else if (eventType.getArgType() == 4) {
			String[] attribs = ((ParticipantModel)draggedItem)
					.getRelation().getItem().getFields();
			if (attribs == null
					|| attribs.length == 0) {
				graphPanel
						.setTargetNames(
								(EventCell)hoveredCell,
								(ParticipantModel)draggedItem,
								false, 3);
			} else {
				JTable view = new ReadOnlyTableView(
						this,
						new DefaultTableModel(
								attribs.length + 1, 1));
				view.getColumnModel()
						.getColumn(0)
						.setHeaderValue("Relation and fields");
				view.getSelectionModel()
						.setSelectionMode(
								ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				JScrollPane jsp = new JScrollPane(
						view);
				jsp.setPreferredSize(new Dimension(
						250, 150));
				String relName = ((ParticipantModel)draggedItem)
						.getRelation().getName();
				view.setValueAt(relName, 0, 0);
				for (int i = 0; i < attribs.length; i++) {
					view.setValueAt((new StringBuffer())
							.append(relName)
							.append('.')
							.append(attribs[i])
							.toString(), i + 1, 0);
				}
				view.getSelectionModel()
						.setSelectionInterval(0, 0);

				if (JOptionPane
						.showConfirmDialog(
								graphPanel
										.getEditor()
										.getEditFrame(),
										jsp,
										"Please select the object you want to reference",
										JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
					// A Cancel here returns before any edit begins, so nothing in the graph
					// changes.
					return;
				}

				int[] selection = view
						.getSelectedRows();
				// The compound edit opens only after the user confirms, and it wraps every link
				// made for the selected rows.
				graphPanel.getEditor().beginCompoundEdit();

				for (int i = 0; i < selection.length; i++) {
					Object rowLabel = view
							.getValueAt(
									selection[i],
									0);
					if (rowLabel.equals(view
							.getValueAt(0, 0))) {
						graphPanel
								.setTargetNames(
										(EventCell)hoveredCell,
										(ParticipantModel)draggedItem,
										false,
										0);
					} else {
						graphPanel
								.appendName(
										(EventCell)hoveredCell,
										(ParticipantModel)draggedItem,
										(String)rowLabel,
										false,
										0);
					}
				}
				graphPanel.getEditor().endCompoundEdit();

				for (int i = view
						.getRowCount() - 1; i >= 0; i--) {
					((DefaultTableModel)view
							.getModel())
							.removeRow(i);
				}
				selection = null;
				jsp = null;
				view = null;
				relName = null;
			}
			attribs = null;
		}
		eventType = null;
	}

	private void attachFunction(Point2D.Double loc) {
		if (hoveredCell == null) {
			return;
		}
		// The cast relies on isDropAllowed, which accepts a Function only on an EventHandlerCell.
		graphPanel.addVariable(
				(EventHandlerCell)hoveredCell,
				(Function)draggedItem, false, 3);
	}

	/**
	 * Gives other code the cell that currently accepts the drag, or null.
	 */
	public Object getHoveredCell() {
		return hoveredCell;
	}

	private void connectArgument(RelationCell cell, InputVariable var, int collapsed) {
		// The candidate keys are found with the same rule isDropAllowed uses: same type as the
		// variable's parameter and no predefined values.
		TypeDefinition ptype = var.getParam().getType();
		StgyParameter[] fun = ((ParticipantModel)cell.getUserObject()).getRelation()
				.getItem().getKeys();
		List candArgs = new ArrayList(fun.length);
		for (int i = 0; i < fun.length; i++) {
			if (fun[i].getType().equals(ptype)
					&& (fun[i].getPredefinedValues() == null || fun[i]
							.getPredefinedValues().length == 0)) {
				candArgs.add(fun[i]);
			}
		}
		StgyParameter arg;
		// With exactly one candidate no question is asked; with any other count the user picks
		// from a dialog listing the candidates.
		if (candArgs.size() == 1) {
			arg = (StgyParameter)candArgs.get(0);
		} else {
			// must choose
			Object sel = JOptionPane
					.showInputDialog(
							graphPanel.getEditor()
									.getEditFrame(),
									"More than an argument is suitable to accept '"
											+ var.getParam()
													.getName()
											+ "' as value. Please select one:",
											"Select an argument",
											JOptionPane.QUESTION_MESSAGE,
											null,
											candArgs.toArray(),
											null);
			// A closed dialog returns without binding anything.
			if (sel == null) {
				candArgs = null;
				return;
			}
			arg = (StgyParameter)sel;
		}

		// Binds the chosen key of the relation to the variable, passing on the collapsed value
		// given by the caller: 0 from createVariable or 3 from attachInputVariable.
		graphPanel
				.replaceParticipant(cell, arg,
						var, false, collapsed);
		candArgs.clear();
		arg = null;
		candArgs = null;
	}
}
