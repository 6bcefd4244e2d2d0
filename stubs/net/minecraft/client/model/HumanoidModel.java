// Stand-in for Minecraft's HumanoidModel: head, hat, body, arms and legs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** hat */
    public final ModelPart f_102809_;

    public HumanoidModel(ModelPart root) {
        this.f_102809_ = root.getChild("hat");
    }

    /** createMesh: boxes, growth and offset are not modelled, only the parts */
    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        return new MeshDefinition().addPart("head").addPart("hat").addPart("body")
                .addPart("right_arm").addPart("left_arm").addPart("right_leg").addPart("left_leg");
    }

    /** setupAnim: the stand-in keeps no poses, so there is nothing to set */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
    }
}
