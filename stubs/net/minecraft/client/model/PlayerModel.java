// Stand-in for Minecraft's PlayerModel: the humanoid model with the skin's overlay parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve */
    public final ModelPart f_103374_;
    /** rightSleeve */
    public final ModelPart f_103375_;
    /** leftPants */
    public final ModelPart f_103376_;
    /** rightPants */
    public final ModelPart f_103377_;
    /** jacket */
    public final ModelPart f_103378_;

    /** slim (thin arms) changes only geometry, which the stand-in does not keep */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.f_103374_ = root.getChild("left_sleeve");
        this.f_103375_ = root.getChild("right_sleeve");
        this.f_103376_ = root.getChild("left_pants");
        this.f_103377_ = root.getChild("right_pants");
        this.f_103378_ = root.getChild("jacket");
    }

    /** createMesh */
    public static MeshDefinition m_170825_(CubeDeformation deformation, boolean slim) {
        return HumanoidModel.m_170681_(deformation, 0.0F).addPart("jacket")
                .addPart("left_sleeve").addPart("right_sleeve").addPart("left_pants").addPart("right_pants");
    }
}
